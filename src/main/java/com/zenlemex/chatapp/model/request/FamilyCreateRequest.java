package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.a.b;
import tv.zenlemex.core.network.a.e;
import tv.zenlemex.core.network.g.a_2;

/**
 * Holds the fields for creating a family; the image goes in pic and the text fields are serialized
 * under the names given.
 */
public class FamilyCreateRequest extends a_2 {
    @e(a = "pic")
    @b(a = "image/*")
    public File pic;

    @SerializedName("name")
    public String name;

    @SerializedName("announcement")
    public String announcement;

    @SerializedName("fid")
    public String fid;
}
