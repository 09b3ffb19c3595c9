/*
 * Picks which row binder draws each chat item in a room's message list, for both RongCloud Message
 * and Tencent V2TIMMessage items. Received items are split between a binder for other users' chat
 * messages and one for notices, while own messages and items of any other type use the sent
 * binder.
 */
package com.gj.rong.room

import com.gj.rong.conversations.MessageConverter
import com.gj.rong.room.itembinder.RoomNotifyMessageBinder
import com.gj.rong.room.itembinder.RoomOtherMessageBinder
import com.gj.rong.room.itembinder.SentMessageBinder
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerLowMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomCustomerWelComeMessage
import com.gj.rong.room.message.RoomNotifyMessage
import com.tencent.imsdk.v2.V2TIMMessage

import io.rong.imlib.model.Message

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

class ItemTypeSelector<T> : ClassLinker<Any> {

    override fun index(position: Int, item: Any): Class<out ItemViewBinder<Any, *>> {
        return if (item is Message) {
            // For a received Rong message, a match on either the content class or the object name
            // string picks the chat binder; any other received content is drawn as a notice.
            if (item.messageDirection == Message.MessageDirection.RECEIVE) {
                when {
                    item.content is RoomCustomerAtMessage ||
                            item.content is RoomCustomerMessage ||
                            item.content is RoomCustomerLowMessage ||
                            item.content is RoomCustomerWelComeMessage ||
                            item.objectName == "MF:ChatMentionMsg" || // 艾特
                            item.objectName == "MF:ChatMsg" || // 聊天
                            item.objectName == "MF:ChatCommonMsg" || // 聊天
                            item.objectName == "MF:ChatWelMsg" // 闯入房间
                    -> RoomOtherMessageBinder::class.java
                    else -> RoomNotifyMessageBinder::class.java
                }
            } else {
                SentMessageBinder::class.java
            }
        } else if (item is V2TIMMessage) {
            if (item.isSelf) {
                SentMessageBinder::class.java
            } else {
                // The Tencent message is converted to decide its kind, and a null or non-notice
                // result falls through to the chat binder.
                val content = MessageConverter.convert(item)
                if (content != null && content is RoomNotifyMessage) {
                    RoomNotifyMessageBinder::class.java
                } else {
                    RoomOtherMessageBinder::class.java
                }
            }
        } else {
            SentMessageBinder::class.java
        }
    }

    companion object {

        /**
         * One shared instance, since index keeps no state and can serve every list.
         */
        val instance = ItemTypeSelector<Any>()
    }
}
