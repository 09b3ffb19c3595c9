package com.lormedex.calridex.live.model;

/** A manager of a live room. */
public class RoomManager {
    public String uid;
    public String nickname;
    public String headPic;
    /**
     * An int here, while LiveRoomRankBean.level is text.
     */
    public int level;
}
