package com.gj.rong.model;

/**
 * The sender carried in a custom message.
 */
public class MsgUserInfo {
    /**
     * Every field is a plain public String, so any field left unset is null.
     */
    public String id;
    public String uid;
    public String nickname;
    public String headPic;
    public String avatar;
}
