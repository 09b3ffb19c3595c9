/*
 * Request extending BaseRequest with a single mid string field.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class PKRankRequset extends BaseRequest {

    @SerializedName("mid")
    public String mid; //主播ID
}
