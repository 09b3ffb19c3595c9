/*
 * Request extending BaseRequest with three string ids, mid, rid and boxId, each serialized under
 * its own field name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class LiveBoxRequest extends BaseRequest {
    @SerializedName("mid")
    public String mid;

	@SerializedName("rid")
	public String rid;

	@SerializedName("boxId")
	public String boxId;
}
