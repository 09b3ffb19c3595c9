/*
 * Request extending BaseRequest with a code string and an int type.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class VideoShareRequest extends BaseRequest {
    @SerializedName("code")
    public String code;//视频code或card的code

    /**
     * If type is left unassigned it is 0, which matches neither listed kind.
     */
    @SerializedName("type")
    public int type;//类型,1为主页视频分享,2为名片分享
}
