/*
 * Event that pairs a handled Rong IM message with an unread count; toString reports the message's
 * read flag, the message and the count.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * 新信息事件(接受后消费后触发)
 */
public class RongCloudNewMsgAfterHandleEvent {

    // 信息
    public Message message;
    public int unreadCount;

    public RongCloudNewMsgAfterHandleEvent(Message message, int unreadCount) {
        this.message = message;
        this.unreadCount = unreadCount;
    }

    @Override public String toString() {
        // Requires a non-null message with a received status, since isRead is read from it before
        // anything else.
        return "RongCloudNewMsgAfterHandleEvent{"
                       + " isRead:" + message.getReceivedStatus().isRead()
                       + ", message=" + message
                       + ", unreadCount=" + unreadCount
                       + "}";
    }
}
