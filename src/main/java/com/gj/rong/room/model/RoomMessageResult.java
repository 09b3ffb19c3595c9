package com.gj.rong.room.model;

/**
 * The server's answer to a family-room message: its id and the time it was taken.
 */
public class RoomMessageResult {
    /**
     * Either field stays null or 0 when the answer leaves it out.
     */
    public String msgId;
    public long time;
}
