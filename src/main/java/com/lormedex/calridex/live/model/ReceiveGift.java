package com.lormedex.calridex.live.model;

/** A gift the user received: which gift, its picture and how many in all. */
public class ReceiveGift {
    public String giftId;
    public String giftName;
    public String giftImg;
    /**
     * The total received, not the count of a single send.
     */
    public int num;
}
