package com.gj.rong.room.model;

/** The answer to a room message reported to the server: the sender's level and balance after it. */
public class SendMessageResult {
    public String msgId;
    public long time;
    /**
     * Fields missing from the answer stay 0 or null.
     */
    public int level;
    public long balance;
}
