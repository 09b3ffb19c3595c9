package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * A call record (audio or video) was written to a private conversation.
 */
public class AudioMessageEvent {

    /**
     * Stored as given; nothing checks it for null.
     */
    public final Message message;

    public AudioMessageEvent(Message message) {
        this.message = message;
    }
}
