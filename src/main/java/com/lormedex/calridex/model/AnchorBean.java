package com.lormedex.calridex.model;

/**
 * One anchor (live room) of the home lists, as the backend sends it.
 */
public class AnchorBean {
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
}
