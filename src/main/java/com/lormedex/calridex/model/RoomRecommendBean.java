package com.lormedex.calridex.model;

/** One anchor of the "today's recommendation" block. */
public class RoomRecommendBean {
    /**
     * Only the fields the recommend card shows, with no tags or PK state as on AnchorBean.
     */
    public long rid;
    public String headPic;
    public String nickname;
    public String city;
    public int onlineNum;
    public int socialType;
    public String videoPlayUrl;
}
