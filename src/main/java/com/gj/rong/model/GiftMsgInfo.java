package com.gj.rong.model;

/**
 * The gift part of a chat message: who sent what to whom.
 */
public class GiftMsgInfo {
    public String userId;
    public String toUserId;
    public String targetId;

    public String msgId;
    public int vipLevel;
    public int mbId;
    /** gift messages: -1 voice call, -2 video call, 11 gift. */
    public int msgType;
    public int vipType;
    public int headVipType;
    public long sendTime;
    public String content;
    public String coin;
    public int status;
    public boolean isText;
    public boolean isVoice;
    public String imageData;
    public String imageUri;
    public String replyContent;
    /** Voice: url, local file, seconds; audioPath is the recorded file to upload. */
    public String voiceUrl;
    public String voiceLocalPath;
    /** Seconds, as text. */
    public String voiceDuration;
    public String audioPath;
    /**
     * Transient, so it is not encoded with the message.
     */
    public transient com.gj.basemodule.db.model.IMVoiceMsgCompanion voiceCompanion;
    public java.util.List<com.gj.rong.message.MessageJumpInfo> jumpInfos;

    public static GiftMsgInfo create() {
        GiftMsgInfo info = new GiftMsgInfo();
        // Stamps the current user as the sender and the send time in milliseconds.
        info.userId = com.gj.basemodule.model.UserInfoConfig.getInstance().id;
        info.sendTime = System.currentTimeMillis();
        return info;
    }

    public boolean isText() {
        return isText;
    }

    public boolean isVoice() {
        return isVoice;
    }
}
