package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class RandomPKRequest extends a_2 {

	@SerializedName("liveStep")
	public int liveStep;

	/**
	 * Sent as an int, not a boolean.
	 */
	@SerializedName("isOpen")
	public int isOpen;
}
