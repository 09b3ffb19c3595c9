/*
 * Request extending BaseRequest that carries three string ids, rid, mid and uid, each keyed by its
 * own field name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class GetRoomUserInfoRequest extends BaseRequest {
	@SerializedName("rid")
	public String rid;

	@SerializedName("mid")
	public String mid;

	@SerializedName("uid")
    public String uid;

}
