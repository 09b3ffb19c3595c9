package com.lormedex.calridex.live.model.http;

import java.util.List;

/** A watcher in a live room's audience list. */
public class LiveAudience {
    public String uid;
    public String nickname;
    public String headPic;
    public String headPicFrame;
    public String type;
    public String fansMedal;
    /**
     * Boxed, so it stays null when the field is absent, unlike the int fields, which default to 0.
     */
    public Integer wealthLevel;
    public boolean isGuard;
    public int guardType;
    public List<String> medals;
    /** What the watcher spent in the room (0: nothing; only spenders get a top-3 mark). */
    public int score;
}
