package com.gj.rong.room

import com.gj.rong.conversations.TimMessageConverter
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * Keeps the IM messages received from others in memory, per conversation target (the group id of
 * a group message, else the peer's user id), in arrival order and without duplicates. A group
 * message goes on to RoomMsgManager, which keeps the ones that @ the user.
 */
class MessageStore private constructor() {

    private val messages = LinkedHashMap<String, MutableList<V2TIMMessage>>()

    /** Adds the message unless one with the same id is already stored for its target. */
    @Synchronized
    fun saveMessage(message: V2TIMMessage) {
        // Keyed by group id first, else by user id. A message with neither is dropped.
        val target = message.groupID ?: message.userID ?: return
        val list = messages.getOrPut(target) { ArrayList() }
        // Deduplicated by msgID with a linear scan of that target's list.
        if (list.none { it.msgID == message.msgID }) {
            list.add(message)
            // Only newly stored messages go on. Those without convertible content, or without a
            // group id, are stored but never reach parseMsg.
            val content = TimMessageConverter.toMessageContent(message) ?: return
            // timestamp is in seconds and sentTime in milliseconds, e.g. 12 becomes 12000.
            RoomMsgManager.instance.parseMsg(Message.obtain(message.groupID ?: return, Conversation.ConversationType.GROUP, content)
                .apply { sentTime = message.timestamp * 1000 })
        }
    }

    object Holder {
        val instance = MessageStore()
    }

    companion object {
        @JvmField
        val holder = Holder
    }
}
