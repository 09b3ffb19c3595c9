package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class GetUserSignRequest extends a_2 {
	/**
	 * Id of the user whose sign is requested.
	 */
	@SerializedName("userId")
	public String userId;
}
