/*
 * Request extending BaseRequest that carries only a pkId string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class RandomPKOperateRequest extends BaseRequest {

    @SerializedName("pkId")
    public String pkId;
}
