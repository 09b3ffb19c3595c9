package com.gj.rong.model;

/**
 * The extra data of a custom message, and the server's answer to a sent message.
 */
public class CustomExtra {

    /** A notice the server asks to show in the conversation. */
    public Notice notice;
    public int intimacy;
    public boolean updateIntimacy;
    public String intimacyDesc;
    public int intimacyTotal;
    /** Call records: the call's duration in seconds, start and end times. */
    public int duration;
    public long startTime;
    public long endTime;
    public GiftMsgInfo giftMsgInfo;
    /** Group notices: the receiver was removed from group groupId. */
    public boolean kick;
    public String groupId;

    public static class Notice {
        public boolean show;
        public String content;
    }
}
