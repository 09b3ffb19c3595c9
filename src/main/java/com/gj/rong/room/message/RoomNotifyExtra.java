package com.gj.rong.room.message;

import com.gj.rong.message.MessageJumpInfo;

import java.util.List;

/**
 * What a room notice is about. type 1: a new member (uid, nickname) joined; 3: the room was
 * closed; 6: a red packet notice (rpContent with its jumps); else content is shown.
 */
public class RoomNotifyExtra {
    /**
     * When the JSON has no type it stays 0, which falls to the last case: content is shown.
     */
    public int type;
    public String uid;
    public String nickname;
    public String content;
    public String rpContent;
    public List<MessageJumpInfo> jumps;
}
