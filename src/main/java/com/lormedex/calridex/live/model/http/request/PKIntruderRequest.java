package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.g.a_2;

public class PKIntruderRequest extends a_2 {
	/**
	 * Room id sent as rid.
	 */
	@SerializedName("rid")
    public String rid;
}
