/*
 * Request extending BaseRequest with a single search string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class GetOnlineAnchorRequest extends BaseRequest {
    /**
     * The field is named key, but it serializes as search.
     */
    @SerializedName("search")
    public String key;
}
