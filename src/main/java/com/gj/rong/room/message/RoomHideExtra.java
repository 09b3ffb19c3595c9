package com.gj.rong.room.message;

/** What a hidden room message carries: type 2 is an event of user uid for the other clients. */
public class RoomHideExtra {
    /**
     * obtain leaves type at 0 and uid null; only content is set there.
     */
    public int type;
    public String uid;
    public String content;
}
