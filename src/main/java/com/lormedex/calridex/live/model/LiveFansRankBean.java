package com.lormedex.calridex.live.model;

import java.util.List;

/** The fans rank of a room: the caller's rank (0: no medal), the fans count and the rows. */
public class LiveFansRankBean {
    /**
     * Check for 0 before showing myRank as a place, since 0 means no medal.
     */
    public int myRank;
    public int totalFans;
    public List<LiveRoomRankBean> list;
}
