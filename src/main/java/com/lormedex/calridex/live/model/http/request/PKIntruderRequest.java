/*
 * Request extending BaseRequest that carries only a rid string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class PKIntruderRequest extends BaseRequest {
	@SerializedName("rid")
    public String rid;
}
