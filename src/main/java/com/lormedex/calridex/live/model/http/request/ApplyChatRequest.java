package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class ApplyChatRequest extends a_2 {
    /**
     * Sent under the JSON key socialType.
     */
    @SerializedName("socialType")
    public int socialType;
}
