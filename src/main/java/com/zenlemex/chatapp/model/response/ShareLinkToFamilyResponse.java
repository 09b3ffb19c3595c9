package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 分享直播间到家族群的结果：分享者在家族中的身份与 VIP 等级，用于本地插入的分享消息
 */
public class ShareLinkToFamilyResponse {

    /**
     * Gson leaves both ints at 0 when the response omits them.
     */
    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;
}
