/*
 * Request extending BaseRequest that holds only a mid string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 请求社交直播开局请求
 */
public class SocialLiveRequest extends BaseRequest {
	@SerializedName("mid")
	public String mid;
}
