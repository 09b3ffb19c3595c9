package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.FormName;
import tv.zenlemex.core.network.request.BaseRequest;

/**
 * Holds the fields for creating a family; the image goes in pic and the text fields are serialized
 * under the names given.
 */
public class FamilyCreateRequest extends BaseRequest {
    @FormName("pic")
    @ContentType("image/*")
    public File pic;

    @SerializedName("name")
    public String name;

    @SerializedName("announcement")
    public String announcement;

    @SerializedName("fid")
    public String fid;
}
