/*
 * Event wrapping one received Rong IM audio message; toString embeds the message's own string form
 * for logging.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * 声音信息通知
 * 收到通知
 */
public class OnAudioMessageEvent {

    public Message message;

    public OnAudioMessageEvent(Message message) {
        this.message = message;
    }

    @Override public String toString() {
        return "OnAudioMessageEvent{"
                       + "message=" + message
                       + '}';
    }
}
