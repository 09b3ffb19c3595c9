package com.lormedex.calridex.live.model;

/**
 * The anchor's room config before going live (/roomV5/getConfig): whether the anchor is in a family
 * (the go-live page may recommend the live there), whether the share targets show, and the share card.
 */
public class LiveRoomConfig {
    /**
     * True lets the go-live page recommend the live in the anchor's family.
     */
    public boolean isJoinFamily;
    /** Show the share targets on the go-live page. */
    public boolean visible;
    public String shareTitle;
    public String shareContent;
    /**
     * The link of the web share card.
     */
    public String shareUrl;
    public String sharePic;
    /** The WeChat mini program card, if the share uses one. */
    public LiveMiniAppBean shareMp;
}
