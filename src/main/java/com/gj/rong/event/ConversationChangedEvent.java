package com.gj.rong.event;

import com.gj.rong.bean.RongModel;

/** A conversation's model changed in the chat (draft, read state); the list refreshes its row. */
public class ConversationChangedEvent {
    /**
     * The reference is kept, not copied, so later edits to the model show through.
     */
    public final RongModel model;

    public ConversationChangedEvent(RongModel model) {
        this.model = model;
    }
}
