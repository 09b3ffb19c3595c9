/*
 * Request extending BaseRequest with a single int socialType, which holds 0 when nothing is
 * assigned.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class ApplyChatRequest extends BaseRequest {
    @SerializedName("socialType")
    public int socialType;
}
