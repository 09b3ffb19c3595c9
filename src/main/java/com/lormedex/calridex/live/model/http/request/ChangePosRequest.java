package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

/**
 * 主播切换送礼位置请求
 */
public class ChangePosRequest extends a_2 {
    /**
     * New gift position sent as pos, within the room given by rid.
     */
    @SerializedName("rid")
    public String rid;

    @SerializedName("pos")
    public int pos;

}
