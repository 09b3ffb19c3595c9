package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class EditSecretWordRequest extends a_2 {
    /**
     * The field name and the JSON key whisper are the same.
     */
    @SerializedName("whisper")
    public String whisper;
}
