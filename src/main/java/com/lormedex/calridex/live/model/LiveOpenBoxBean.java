package com.lormedex.calridex.live.model;

/** What opening a box gave: prizeType 2 is a package gift; msg describes the reward. */
public class LiveOpenBoxBean {
    /**
     * Only the value 2 counts as a package gift.
     */
    public int prizeType;
    public String msg;
}
