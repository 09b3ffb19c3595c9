/*
 * Request carrying a single uid, serialized by Gson under the key "uid".
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class FamilyKickRequest extends BaseRequest {
    @SerializedName("uid")
    public String uid;
}
