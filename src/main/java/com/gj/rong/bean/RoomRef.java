/*
 * Gson model carrying just a room id, read from the JSON key "rid".
 */
package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

public class RoomRef {
    /**
     * 房间号
     */
    @SerializedName("rid")
    public String roomId;
}
