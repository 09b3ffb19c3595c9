/*
 * Request extending BaseRequest with four strings, fileUrl, code, cover and mid, each keyed by its
 * field name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class UploadVideoSuccessRequest extends BaseRequest {
	@SerializedName("fileUrl")
	public String fileUrl;
	@SerializedName("code")
	public String code;
	@SerializedName("cover")
	public String cover;
	@SerializedName("mid")
	public String mid;
}
