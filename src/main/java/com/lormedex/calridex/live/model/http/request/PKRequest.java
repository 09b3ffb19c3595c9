/*
 * Request extending BaseRequest that bundles four string ids with two ints; unassigned strings
 * stay null and unassigned ints stay 0.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class PKRequest extends BaseRequest {

    /**
     * id and pkId are separate keys, so setting one does not fill the other.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("rid")
    public String rid;
    @SerializedName("pkId")
    public String pkId;
    @SerializedName("mid")
    public String mid; //主播ID
    /**
     * Any int is accepted here, since the class enforces no range.
     */
    @SerializedName("type")
    public int type; //PK次数
    @SerializedName("time")
    public int time;
}
