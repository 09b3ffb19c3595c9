/*
 * Request extending BaseRequest with two int fields, liveStep and isOpen.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class RandomPKRequest extends BaseRequest {

	@SerializedName("liveStep")
	public int liveStep;

	/**
	 * This is an int rather than a boolean, so it serializes as a number, and it is 0 when unset.
	 */
	@SerializedName("isOpen")
	public int isOpen;
}
