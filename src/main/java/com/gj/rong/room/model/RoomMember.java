package com.gj.rong.room.model;

/** A member of a family chat room (chatRoomMembers); isAll marks the "all members" row of the gift receivers. */
public class RoomMember {
    /**
     * RoomMemberFilter uses uid as the key to drop repeats across pages.
     */
    public String uid;
    public String nickname;
    public String headPic;
    /** 1: the room's admin. */
    public int role;
    public boolean isForbidden;
    public boolean isAll;
}
