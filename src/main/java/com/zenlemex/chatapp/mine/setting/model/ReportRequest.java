/*
 * Request model for a general report: a type string, an int reason code, a string id and an
 * evidence image file, the last sent under the form name pic.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.FormName;
import tv.zenlemex.core.network.request.BaseRequest;

public class ReportRequest extends BaseRequest {

    /**
     * type : 举报类型
     */
    @SerializedName("type")
    public String type;

    /**
     * reason : 理由
     */
    @SerializedName("reason")
    public int reason;

    /**
     * Here id is a String, not a Long as in the moment report request.
     */
    @SerializedName("id")
    public String id;

    /**
     * pic : 举报留证
     */
    @FormName(value = "pic")
    @ContentType(value = "image/*")
    public File pic;
}
