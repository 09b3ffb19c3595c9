package com.gj.rong.room

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/** The room's Tencent IM side: its conversation, history pages, local messages and the input draft. */
class TimRoomController {

    /**
     * One draft per conversationID; a later save replaces it. Drafts live only as long as this
     * controller.
     */
    private val drafts = HashMap<String, String>()

    fun getConversation(conversationID: String, callback: V2TIMValueCallback<V2TIMConversation>) {
        V2TIMManager.getConversationManager().getConversation(conversationID, callback)
    }

    /** A page of PAGE messages before lastMessage (null: the newest), newest first. */
    fun loadHistoryMessages(isGroup: Boolean, groupID: String, lastMessage: V2TIMMessage?,
                            callback: V2TIMValueCallback<List<V2TIMMessage>>) {
        // Each request asks for at most PAGE messages. Pass the oldest message of the last page to
        // get the page before it.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, PAGE, lastMessage, callback)
    }

    /** Stores message in this client's copy of the group only (a notice shown to this user). */
    fun insertGroupMessage(groupID: String, sender: String, message: V2TIMMessage, callback: V2TIMValueCallback<V2TIMMessage>) {
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(message, groupID, sender, callback)
    }

    /** Keeps the unsent input of the conversation for the next visit. */
    fun saveDraft(conversationID: String, draft: String) {
        drafts[conversationID] = draft
    }

    companion object {
        /**
         * The number of history messages each request asks for.
         */
        const val PAGE = 20
    }
}
