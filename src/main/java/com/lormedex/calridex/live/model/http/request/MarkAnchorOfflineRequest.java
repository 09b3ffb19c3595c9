/*
 * Request extending BaseRequest with two strings, rid and mid, keyed by the same names.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 通知主播下线
 */
public class MarkAnchorOfflineRequest extends BaseRequest {
	@SerializedName("rid")
	public String rid;
	@SerializedName("mid")
	public String mid;
}
