package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/** An application to join the user's family. */
public class FamilyApplyModel {
    /**
     * SerializedName fixes the JSON keys, so renaming a field in Java does not break parsing.
     */
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
}
