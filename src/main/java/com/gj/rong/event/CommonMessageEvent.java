package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * A message of a conversation was inserted or its state changed; the open chat refreshes it.
 */
public class CommonMessageEvent {

    /**
     * Not final, so any subscriber can reassign the message that later subscribers read.
     */
    public Message message;

    public CommonMessageEvent(Message message) {
        this.message = message;
    }
}
