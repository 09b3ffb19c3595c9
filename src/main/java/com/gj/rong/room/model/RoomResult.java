package com.gj.rong.room.model;

/** The answer to joining a family chat room (chatRoomJoinOrQuit): the welcome text shown on joining. */
public class RoomResult {

    /**
     * null when the answer has no data; MessageUtils.toMap then returns null.
     */
    public Data data;

    public static class Data {
        public String roomId;
        public String text;
    }
}
