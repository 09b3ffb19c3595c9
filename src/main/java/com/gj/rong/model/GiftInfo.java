package com.gj.rong.model;

/**
 * A gift as the server describes it.
 */
public class GiftInfo {
    public String id;
    public String name;
    public String pic;
}
