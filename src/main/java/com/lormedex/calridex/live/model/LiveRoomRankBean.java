package com.lormedex.calridex.live.model;

/** A row of a room's (or fans') rank: the user and what they spent. */
public class LiveRoomRankBean {
    public String uid;
    public String nickname;
    public String headPic;
    /**
     * cost and level are text; parse them before comparing as numbers.
     */
    public String cost;
    public String level;
}
