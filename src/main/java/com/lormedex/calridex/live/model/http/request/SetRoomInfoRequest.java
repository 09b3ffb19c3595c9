/*
 * Request extending BaseRequest that mixes serialized strings and a Boolean with a File tagged as
 * a form part named pic.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.FormName;
import tv.zenlemex.core.network.request.BaseRequest;

public class SetRoomInfoRequest extends BaseRequest {
	@SerializedName("rid")
	public String rid;

	@SerializedName("location")
	public String location;

	@SerializedName("tagIds")
	public String tagIds;

	/**
	 * This is a boxed Boolean, so it can be null, and Gson by default leaves null fields out
	 * instead of writing false.
	 */
	@SerializedName("share")
	public Boolean share;

	/**
	 * The field is named title, but it goes out under the key announcement.
	 */
	@SerializedName("announcement")
	public String title;

	@FormName("pic")
	@ContentType("application/octet-stream")
	public File pic;//图片
}
