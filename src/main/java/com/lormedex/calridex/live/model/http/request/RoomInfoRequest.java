/*
 * Request extending BaseRequest with a rid string and a via string.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 房间信息与用户信息请求
 */
public class RoomInfoRequest extends BaseRequest {
	@SerializedName("rid")
	public String rid;

	/**
	 * The annotation still binds to via even though a doc comment sits between it and the field.
	 */
	@SerializedName("via")
	/**
	 * 频道号
	 */
	public String via;
}
