/*
 * Request extending BaseRequest with a position string and an int opType.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 设置连麦上麦下麦
 */
public class SetAnchorMicRequest extends BaseRequest {
    /**
     * The position is a String here, unlike the int pos in ChangePosRequest.
     */
    @SerializedName("position")
    public String position;
    @SerializedName("opType")
    public int opType;
}
