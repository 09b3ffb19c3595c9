/*
 * Request extending BaseRequest with a rid string and an int type; if type is left unassigned it
 * stays 0, which matches neither documented value.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 发送过消息
 */
public class MarkMsgSendedRequest extends BaseRequest {
    @SerializedName("rid")
    public String rid;
    /**
     * 1,表示普通房； 2,表示付费房
     */
    @SerializedName("type")
    public int type;
}
