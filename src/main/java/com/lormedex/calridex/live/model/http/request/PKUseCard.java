/*
 * Request extending BaseRequest that pairs a pkId string with an int pkType, both sent under their
 * field names.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class PKUseCard extends BaseRequest {
	@SerializedName("pkId")
	public String pkId;
	@SerializedName("pkType")
	public int pkType;
}
