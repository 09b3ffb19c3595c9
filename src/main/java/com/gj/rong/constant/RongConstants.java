/*
 * Shared string keys and conversation-type sets for the chat module. Nested interfaces group the
 * chat modes, message-type tags, a gift key, page keys and a VIP key. PageKeys values serve as
 * ClickMessage jump types. Both conversation-type arrays hold the same two types, PRIVATE and
 * SYSTEM. Values mix camelCase and snake_case, for example "vip_center" beside "videoDating", so
 * they must be matched exactly.
 */
package com.gj.rong.constant;

/**
 * Fields in an interface are implicitly public static final, so every key is a compile-time
 * constant reachable through RongConstants.
 */
public interface RongConstants {

    /** The conversation types the list shows in check (review) mode. */
    io.rong.imlib.model.Conversation.ConversationType[] SERVICE_CONVERSATION_TYPES = {
            io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
            io.rong.imlib.model.Conversation.ConversationType.SYSTEM};

    /** The conversation types the list shows to users. */
    io.rong.imlib.model.Conversation.ConversationType[] CUSTOMER_CONVERSATION_TYPES = {
            io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
            io.rong.imlib.model.Conversation.ConversationType.SYSTEM};

    interface ChatModes {
        String PLAIN = "plain";
        String PRIVATE_INVITE = "privateInvite";
        String PRIVATE_END = "privateEnd";
    }

    /**
     * Short type tags such as "TxtMsg". A lookup must use the same case and spelling as these
     * values.
     */
    interface MessageTypes {
        String TEXT_MSG = "TxtMsg";
        String CARD_MSG = "CardMsg";
        String AUDIO_MSG = "AudioMsg";
        String IMG_MSG = "ImgMsg";
        String EMO_MSG = "EmoMsg";
        String WEL_MSG = "WelMsg";
    }

    interface GiftConstants {
        String NEW_PKG_GIFT = "newPkgGift";
    }

    interface PageKeys {
        String MF_OFFLINE_REMIND = "mfOfflineRemind";
        String MESSAGE_LIST = "messageList";
        String MOUNT = "mount";
        String VIDEO_DATING = "videoDating";

        String VIDEO_DATING_LIST = "videoDatingList";
        String VIP_CENTER = "vip_center";
        String PERSONAL_DRESS = "personal_dress";
        String VOICE_CLICK = "voice_click";
        String SYSTEM = "system";
        String ROOM = "room";
        String URL = "url";

        String USER = "user";
        String UPLOAD_USER_HEADER_PIC = "uploadUserHeaderPic";
        String FAMILY_APPLY = "familyApply";
        String FAMILY_ROOM = "familyRoom";
        String FAMILY_PLAZA = "familyPlaza";
        String CREATE_FAMILY = "createFamily";
        String FAMILY = "family";
        String FAMILY_INVITE = "familyInvite";
        String FAMILY_ANNOUNCEMENT = "familyAnn";
        String CUSTOM = "custom";
        String TRUE_PERSON_AUTH = "truePersonAuth";
        String UPLOAD_RECORD = "uploadRecord";
        String IMAGE = "image";
        String PRIVATE = "private";
        String NO_CHAT_PERMISSION = "noChatPermission";
        String UN_LOGIN = "un_login";
        String MOMENT_DETAIL = "moment_detail";//动态详情页
        String COMMENT_MOMENT_DETAIL = "comment_moment_detail";//动态的评论回复页
        String AUDIO = "audio";//语音
        String VIDEO = "video";//视频
        String MF_CHAT = "mfChat";
        String MF_CHAT_GIFT = "mfChatGift";
        String LOCAL_ROOM_SEND_WELCOME = "localRoomSendWel";
    }

    /**
     * Kept outside PageKeys, yet ClickMessage.JumpType also accepts it.
     */
    interface VipConstants {
        String VIP = "vip";
    }
}
