package com.zenlemex.chatapp.friends.model;

import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a say-hi: per greeted user the gift message to insert into the private chat and the
 * session notices after it; the coin balance left; a red envelope id when one was granted.
 */
public class PickupResult {
    /**
     * One entry per greeted user; starts empty rather than null.
     */
    public List<MessageBean> msgList = new ArrayList<>();
    public long totalMfCoin;
    public String redPackedId;
    public int type;
    /** For 50203 with type 0: the recharge page. */
    public String rechargeUrl;
    /** For 50203 with another type: the picture of the recharge offer. */
    public String img;

    public static class MessageBean {
        public GiftInfo gift;
        public GiftMsgInfo msgInfo;
        /**
         * Notices that go into the session after the gift message; empty when there are none.
         */
        public List<SessCustomMsg> sessCustomMsgList = new ArrayList<>();
    }

    public static class SessCustomMsg {
        public String type;
        public String content;
    }
}
