/*
 * Request model for reporting a moment: an int reason code, two boxed Long ids and an evidence
 * image file, with Gson keys given by SerializedName.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.FormName;
import tv.zenlemex.core.network.request.BaseRequest;

public class DynamicReportRequest extends BaseRequest {

    /**
     * reason : 理由
     */
    @SerializedName("reason")
    public int reason;

    /**
     * Unlike the primitive reason, which defaults to 0, id and momentId are boxed Long and can
     * stay null.
     */
    @SerializedName("id")
    public Long id;


    /**
     * momentId : 动态id
     */
    @SerializedName("momentId")
    public Long momentId;

    /**
     * pic : 举报留证
     */
    @FormName(value = "pic")
    @ContentType(value = "image/*")
    public File pic;
}
