/*
 * Request extending BaseRequest with two int fields and five strings describing the room to open.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 请求社交直播开局接口
 */
public class StartSocialLiveRequest extends BaseRequest {
	@SerializedName("socialType")
	public int socialType;

	@SerializedName("tagId")
    public String tagId;

    @SerializedName("location")
    public String location;

    @SerializedName("announcement")
    public String announcement;

    /**
     * The field is named welcomeWords, but it serializes as welcomeMsg.
     */
    @SerializedName("welcomeMsg")
    public String  welcomeWords;

    
    @SerializedName("roomNotice")
    public String roomNotice;
    
    /**
     * Like socialType, this is a primitive int, so it stays 0 unless it is assigned.
     */
    @SerializedName("audioType")
    public int audioType;

}
