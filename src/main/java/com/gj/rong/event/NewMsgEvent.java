package com.gj.rong.event;

import io.rong.imlib.model.Message;

/**
 * A message arrived or was written locally. leftCount is how many messages of the current batch
 * are still to come (0 ends a batch, -1 for a message written locally).
 */
public class NewMsgEvent {

    public Message message;
    /**
     * Example: a batch of three messages arrives with leftCount 2, 1, then 0.
     */
    public int leftCount;

    public NewMsgEvent(Message message, int leftCount) {
        this.message = message;
        this.leftCount = leftCount;
    }
}
