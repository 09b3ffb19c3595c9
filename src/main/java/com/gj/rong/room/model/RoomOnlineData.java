package com.gj.rong.room.model;

/** The chat square and family square rows at the top of the conversation list. */
public class RoomOnlineData {

    /**
     * Set up front so plaza and family are non-null when the JSON leaves them out.
     */
    public PlazaBean plaza = new PlazaBean();
    public FamilyBean family = new FamilyBean();

    /** The chat square: when onlyOneRoomId is set, its one room opens directly. */
    public static class PlazaBean {
        /**
         * null when the square has no single room.
         */
        public String onlyOneRoomId;
        public String title;
        public String content;
        public int onlineNum;
    }

    /** The family square: the user's family, or the list of families. */
    public static class FamilyBean {
        public String title;
        public String content;
        public int onlineNum;
    }
}
