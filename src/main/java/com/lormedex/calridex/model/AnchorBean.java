package com.lormedex.calridex.model;

/**
 * One anchor (live room) of the home lists, as the backend sends it.
 */
public class AnchorBean {
    /**
     * rid and mid are kept as the longs the backend gives; only rid is also on RoomRecommendBean.
     */
    public long rid;
    public long mid;
    public String headPic;
    public String nickname;
    public int onlineNum;
    public String city;
    public String videoPlayUrl;
    /** 1 and 2: hot position tag; 3: coloured corner tag. */
    public int rType;
    public String cornerTxt;
    public String bgColor;
    public boolean isPk;
    public int pkType;
    public String verified;
    /** Chosen to follow in the recommend-following list (client side only). */
    public boolean isSelected;
    /** The room's title line. */
    public String announcement;
    public boolean isPlaying;
    /** Social rooms: someone is on the mic (PK); socialType 1 friends, 2 voice; mNum the mic count. */
    public boolean isSocialPk;
    public int socialType;
    /**
     * mNum is kept as a String, so parse it before doing any arithmetic on it.
     */
    public String mNum;
    /** Tag shown on the cover. */
    public String tag;
    /** Recommend rows: tag text and its colour; a row with serviceQQ is a contact entry, not a room. */
    public String recommendTag;
    public String recommendTagBgColor;
    public String serviceQQ;
}
