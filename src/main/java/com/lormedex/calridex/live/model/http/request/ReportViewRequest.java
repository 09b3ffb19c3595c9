/*
 * Request extending BaseRequest with two strings, mids and via.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 直播间上报房间公聊用户信息
 */
public class ReportViewRequest extends BaseRequest {
	/**
	 * This is held as one String rather than a collection, even though the key is plural.
	 */
	@SerializedName("mids")
    public String mids;

	@SerializedName("via")
	public String via;
}
