package com.lormedex.calridex.live.model;

import java.util.List;

/** A live room as entered: its anchor, stream, quick phrases and auto messages. */
public class LiveRoomInfo {
    /**
     * The room id the live-room requests take.
     */
    public String rid;
    /** The anchor's user id. */
    public String anchorId;
    public String nickname;
    public String headPic;
    public String videoPlayUrl;
    public List<String> quickWords;
    /**
     * Phrases said automatically once the watcher has watched watchMsg.minute minutes.
     */
    public UserWatchMsg watchMsg;
    public List<String> loveMsgs;
}
