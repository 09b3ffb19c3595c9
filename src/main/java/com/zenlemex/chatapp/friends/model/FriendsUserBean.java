package com.zenlemex.chatapp.friends.model;

/**
 * A user in a friends list (/mf/business/list).
 */
public class FriendsUserBean {
    public String uid;
    public String nickname;
    /** The name the current user gave them, shown instead of the nickname when set. */
    public String remark;
    /**
     * Fields missing from the response keep Java defaults: age 0, greeted false, strings null.
     */
    public int age;
    public String headPic;
    public String signature;
    /** The voice introduction. */
    public String audioUrl;
    /** Said hi to already. */
    public boolean greeted;
}
