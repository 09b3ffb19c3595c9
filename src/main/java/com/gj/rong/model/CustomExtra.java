package com.gj.rong.model;

/**
 * The extra data of a custom message, and the server's answer to a sent message.
 */
public class CustomExtra {

    /** A notice the server asks to show in the conversation. */
    public Notice notice;
    /**
     * An Integer, so isEmpty() can tell "no intimacy part" (null) from an intimacy of 0.
     */
    public Integer intimacy;
    public boolean updateIntimacy;
    public String intimacyDesc;
    public int intimacyTotal;
    /** Call records: the call's duration in seconds, start and end times. */
    public int duration;
    public long startTime;
    public long endTime;
    public GiftMsgInfo giftMsgInfo;
    /** The gift of a gift message. */
    public GiftInfo giftInfo;
    /** The message part: voice, image, bubble, quick reply. */
    public GiftMsgInfo msgInfo;
    /** The gift-message part as the server sends it. */
    public GiftMsgInfo giftMsg;
    /** The greeting the message was sent with. */
    public com.gj.rong.model.AutoGreetContentBean autoGreet;
    public int intimacyTarget;
    public String intimacyTitle;
    /** Unread messages left by the other user (the server's count). */
    public int unreadCount;
    public java.util.List<ReplyMsgInfo> replyMsgs;
    /** Notice types: 17 is a special (channel) notice. */
    public int type;
    public String msgTag;
    public boolean isRecommend;
    public String targetId;
    public String chatParam;
    public String chatFlag;
    public String familyId;
    public String jumpKey;
    public String url;
    /**
     * Fields missing from the JSON keep their Java defaults: null, 0 or false.
     */
    public boolean notifyChatState;
    public java.util.List<com.gj.rong.message.MessageJumpInfo> jumpInfos;

    /** Nothing for the chat to show: no message, gift or intimacy part. */
    public boolean isEmpty() {
        // Ignores data, gift, replyMsgs, duration and the other fields, so a message that has only
        // those counts as empty.
        return msgInfo == null && giftInfo == null && giftMsg == null && intimacy == null && notice == null;
    }
    /** Group notices: the receiver was removed from group groupId. */
    public boolean kick;
    public String groupId;

    /** The summary data of the message: who receives it, its state (greeting gift: 1 received), title, image, voice. */
    public Data data;
    /** The gift of a gift or greeting-gift message. */
    public GiftInfo gift;

    public static class Data {
        public String receiverId;
        public int state;
        public String title;
        public String imageUrl;
        public String imagePath;
        public boolean voice;

        public boolean isVoice() {
            return voice;
        }
    }

    public static class Notice {
        public boolean show;
        public String content;
    }
}
