package com.lormedex.calridex.live.model;

/** A treasure box dropped in a live room: it can be opened once its countdown (leftTime, seconds) ends. */
public class LiveBoxBean {
    /**
     * Example: leftTime 60 with addTime 15 means 60 seconds were left when the counter read 15.
     */
    public String boxId;
    /** Seconds left before the box can be opened. */
    public long leftTime;
    /** The box queue's counter reading when the box was queued (or last updated). */
    public long addTime;
    /** 1: the year box; other values: a normal box. */
    public int type;
}
