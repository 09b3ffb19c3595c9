package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class RandomPKOperateRequest extends a_2 {

    /**
     * Id of the random PK being acted on.
     */
    @SerializedName("pkId")
    public String pkId;
}
