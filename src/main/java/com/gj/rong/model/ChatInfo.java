package com.gj.rong.model;

import com.gj.rong.message.CustomDynamicExtra;

import java.util.List;

/**
 * What the server tells about a private chat with one user (/IM/getChatInfo): the user, the
 * intimacy between the two, call prices and permissions.
 */
public class ChatInfo {
    public int serviceShownRecharge;
    /** The other user. */
    public String uid;
    public User user;
    /** 1: a normal user, 2: a user that may receive gifts; other values are system accounts. */
    public int systemId;
    public int intimacy;
    public int intimacyLevel;
    public int levelMin;
    public int levelMax;
    /** The intimacy that unlocks calls and contact exchange. */
    public int intimacyThreshold = 1000;
    public VideoPriceInfo priceInfo;
    /**
     * True unless the server sends false.
     */
    public boolean canCall = true;
    public String callTip;
    /** The current user's VIP level and bubble, as the server knows them. */
    public int vipLevel;
    public int mbId;
    public List<String> replyMsgIds;
    /** The other user's latest dynamic to show in the chat, if any. */
    public CustomDynamicExtra dynamic;

    public static class User {
        public String id;
        public String nickname;
        public String avatar;
        public String signature;
        public String account;
        public String label;
        public String badge;
        /** -1: the account is banned. */
        public int status;
        public boolean showUserCard;
        public int gender;
        public int age;
        public boolean isAuth;
        public int realNameStatus;
        public boolean isNewOne;
        public int hideLocation;
        public String job;
        public String height;
        public String weight;
        public String location;
    }
}
