package com.gj.rong.model;

/** The server's answer to a gift sent in a private chat. */
public class GiftResponse {
    /** The gift as the message shows it. */
    public GiftInfo giftInfo;
    /** The gift's play data (effect) for the animation. */
    public GiftInfo gift;
    /** The sender's balance after the gift. */
    public int coin;
    public int intimacy;
    public int intimacyTarget;
    public String intimacyTitle;
    public String intimacyDesc;
    /** What is left of a package gift. */
    public int pkgGiftCount;
}
