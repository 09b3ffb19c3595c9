/*
 * Request with role, type and target toUid, each serialized by Gson under a key matching its field
 * name.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

public class FamilyUpdateRoleRequest extends BaseRequest {
    @SerializedName("role")
    public int role;

    @SerializedName("toUid")
    public String toUid; // 被操作人的 uid

    @SerializedName("type")
    public int type;
}
