package com.lormedex.calridex.live.model;

import java.util.List;

/** A room's extra info: the boxes waiting to be opened. */
public class LiveRoomExtraInfo {
    /**
     * Each box's countdown is in its leftTime, measured against addTime.
     */
    public List<LiveBoxBean> boxList;
}
