/*
 * Event that pairs a Rong IM message with a leftCount; toString reports the message's read flag,
 * the message and the left count.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * 新信息事件(接收到的时候触发，发送的时候也触发，主要是刷新聊天界面用)
 */
public class RongCloudNewMsgEvent {

    // 信息
    public Message message;
    public int leftCount;

    public RongCloudNewMsgEvent(Message message, int leftCount) {
        this.message = message;
        this.leftCount = leftCount;
    }

    @Override public String toString() {
        // The message and its received status must be non-null here, or building this string
        // throws.
        return "RongCloudNewMsgEvent{ isRead:" + message.getReceivedStatus().isRead()
                       + ", message=" + message
                       + ", left=" + leftCount
                       + "}";
    }
}
