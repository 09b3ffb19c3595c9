/*
 * Request extending BaseRequest that pairs a room id string with an int position.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 主播切换送礼位置请求
 */
public class ChangePosRequest extends BaseRequest {
    @SerializedName("rid")
    public String rid;

    /**
     * This is a primitive int, so it is 0 when not assigned.
     */
    @SerializedName("pos")
    public int pos;

}
