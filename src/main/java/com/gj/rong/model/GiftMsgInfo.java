package com.gj.rong.model;

/**
 * The gift part of a chat message: who sent what to whom.
 */
public class GiftMsgInfo {
    public String userId;
    public String toUserId;
    public String targetId;
}
