package com.gj.rong.conversations.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.rong.RongCloudDelegate
import com.gj.rong.bean.RongModel

/**
 * The message tab's view of the unread conversations: which conversations have unread messages and
 * how many in all. Every change also refreshes the main screen's badge.
 */
class MessageViewModel : ViewModel() {

    private val unread = LinkedHashMap<String, Int>()

    /** The sum of the unread messages of the listed conversations. */
    val unreadCount = MutableLiveData(0)

    fun addUnreadConversationList(items: List<Any>) {
        unread.clear()
        items.filterIsInstance<RongModel>().forEach { put(it) }
        publish()
    }

    fun changeUnreadConversation(model: RongModel) {
        put(model)
        publish()
    }

    fun deleteConversation(model: RongModel) {
        unread.remove(model.conversationId)
        publish()
    }

    fun ignoreAllConversations() {
        unread.clear()
        publish()
    }

    fun deleteAllConversations() {
        unread.clear()
        publish()
    }

    private fun put(model: RongModel) {
        val count = model.conversation?.unreadMessageCount ?: model.v2Conversation?.unreadCount ?: 0
        if (count > 0) unread[model.conversationId] = count else unread.remove(model.conversationId)
    }

    private fun publish() {
        unreadCount.value = unread.values.sum()
        RongCloudDelegate.getInstance().refreshUnreadCount()
    }
}
