package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 当前所在群聊房间的信息：我在房间里的身份、等级、家族头像框与勋章，以及房主、管理员
 */
public class SimpleRoomData {

    @SerializedName("roomId")
    public String roomId;

    /** 我是否是这个房间的管理员 */
    @SerializedName("isAdmin")
    public boolean isAdmin;

    /**
     * null when the JSON has no ownerIds.
     */
    @SerializedName("ownerIds")
    public List<String> ownerIds;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("familyFrame")
    public String familyFrame;

    /**
     * The JSON key is familyMedal; keep the SerializedName if the field is renamed.
     */
    @SerializedName("familyMedal")
    public String familyMedald;

    @SerializedName("showSignLogo")
    public boolean showSignLogo;
}
