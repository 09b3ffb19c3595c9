package com.lormedex.calridex.live.model;

/** A combo gift shown in the room chat: comboNum is the combo count so far. */
public class OnSendGifBean {
    public String nickname;
    public String giftName;
    /**
     * A running total, so later messages of one combo carry larger numbers.
     */
    public int comboNum;
}
