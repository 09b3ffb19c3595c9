package com.gj.rong.model;

/** An activity entry shown above the chat input (gift activities). */
public class GiftItem {
    public String id;
    public String name;
    public String icon;
    public String linkUrl;
    /** Seconds until it expires. */
    public long expireSeconds;
}
