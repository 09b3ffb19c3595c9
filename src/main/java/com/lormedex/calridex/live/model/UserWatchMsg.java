package com.lormedex.calridex.live.model;

import java.util.List;

/** The phrases a watcher says by itself after watching minute minutes. */
public class UserWatchMsg {
    /**
     * Example: minute 3 means the phrases in msg are said after three minutes of watching.
     */
    public int minute;
    public List<String> msg;
}
