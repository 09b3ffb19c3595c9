package com.lormedex.calridex.live.model.http;

/** A line of the room chat: msgType 100 is a quick-send hint, 123 a combo gift (msgContent an OnSendGifBean). */
public class LiveChatMsgBean {
    public int msgType;
    /**
     * Its type depends on msgType; check msgType before casting, e.g. 123 to OnSendGifBean.
     */
    public Object msgContent;

    public LiveChatMsgBean(int msgType, Object msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }
}
