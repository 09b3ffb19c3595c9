package com.gj.basemodule.model;

/**
 * 打开聊天室排行榜
 */
public class OnJump2ChatRoomRank {

    /**
     * The room whose ranking opens; set once at construction.
     */
    private final String roomId;

    public OnJump2ChatRoomRank(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
