package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class InviteSoicalPKRequest extends a_2 {

    /**
     * Host id sent as mid.
     */
    @SerializedName("mid")
    public String mid;
}
