package com.gj.rong.conversations.provider

/** The assistant's conversation, which like the official one can't be pinned. */
class RongAssistantConversationProvider {
    companion object {
        const val targetId = "2199964"
    }
}
