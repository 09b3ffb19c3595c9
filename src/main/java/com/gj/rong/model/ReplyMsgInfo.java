package com.gj.rong.model;

/** A quick reply attached to a message: msgId is the message it answers. */
public class ReplyMsgInfo {
    public String msgId;
    /** 1: the reply is a gift. */
    public int type;
    public String content;
}
