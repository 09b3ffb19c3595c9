package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

/**
 * Sends only the uid of the member being removed.
 */
public class FamilyKickRequest extends a_2 {
    @SerializedName("uid")
    public String uid;
}
