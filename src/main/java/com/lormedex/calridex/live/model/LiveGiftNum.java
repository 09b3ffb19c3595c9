package com.lormedex.calridex.live.model;

/** A preset gift count of the count list: num (null for the custom entry), its tag and targetPid. */
public class LiveGiftNum {
    /**
     * Held as text; parse it before counting, and expect null for the custom entry.
     */
    public String num;
    public String tag;
    public String targetPid;
}
