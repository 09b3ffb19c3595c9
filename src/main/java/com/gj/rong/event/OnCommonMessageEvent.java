/*
 * Event wrapping one received Rong IM message as an ordinary-message notice; toString embeds the
 * message's own string form.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * 普通信息通知
 * 收到通知
 */
public class OnCommonMessageEvent {

    public Message message;

    public OnCommonMessageEvent(Message message) {
        this.message = message;
    }

    @Override public String toString() {
        return "OnCommonMessageEvent{"
                       + "message=" + message
                       + '}';
    }
}
