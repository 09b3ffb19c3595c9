package com.gj.rong.conversations.provider;

import io.rong.imlib.model.Conversation;

/** The app's system notices conversation. */
public final class SystemConversationProvider {
    private SystemConversationProvider() {
    }

    public static Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.SYSTEM;
    }
}
