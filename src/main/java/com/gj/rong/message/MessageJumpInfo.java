package com.gj.rong.message;

import com.google.gson.annotations.SerializedName;

/**
 * 消息文字里一段可点击的内容：type 为跳转类别（user 用户主页、familyInvite 家族邀请等），
 * id / uid 为对象，link 为链接
 */
public class MessageJumpInfo {

    public MessageJumpInfo() {
    }

    /** A jump to uid of type (such as "user"). */
    public MessageJumpInfo(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }

    /**
     * Each JSON key matches its field name, so renaming a field keeps the wire key.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("id")
    public String id;

    /** 被 @ 的用户 */
    @SerializedName("uid")
    public String uid;

    @SerializedName("jumpType")
    public String jumpType;

    @SerializedName("jumpParam")
    public String jumpParam;

    @SerializedName("link")
    public String link;
}
