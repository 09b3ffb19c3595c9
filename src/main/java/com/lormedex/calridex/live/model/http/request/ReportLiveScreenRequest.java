/*
 * Request extending BaseRequest that sends a room id together with the screen height and width as
 * ints.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class ReportLiveScreenRequest extends BaseRequest {
	@SerializedName("rid")
	public String rid;

	@SerializedName("screenHeight")
	public int screenHeight;

	/**
	 * The two dimensions are independent ints, and nothing checks that either one is positive.
	 */
	@SerializedName("screenWidth")
	public int screenWidth;
}
