/*
 * Reads an intimacy value and an update flag from the extra payload of three custom message types,
 * for a conversation's latest message or a single message, and stores or loads a
 * RoomMessageWrapper as JSON in a V2TIMMessage's local data. Both intimacy getters delegate to
 * resolveIntimacy.
 */
package com.gj.rong.extension

import com.gj.rong.message.CustomAutoGreetMessage
import com.gj.rong.message.CustomNotifMessage
import com.gj.rong.message.CustomerMessage
import com.gj.rong.message.RoomMessageWrapper
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import tv.zenlemex.core.util.JsonUtil

/**
 * 获取私聊消息的亲密度
 */
val Conversation.intimacy: Int
    get() {
        return resolveIntimacy(latestMessage, targetId)
    }

/**
 * 获取私聊消息的亲密度
 */
val Message.intimacy: Int
    get() {
        return resolveIntimacy(content, targetId)
    }

/**
 * 是否需要更新亲密度
 */
val Message.updateIntimacy: Boolean
    get() {
        // The property is copied to a local val so the when branches can smart-cast it.
        val content = content
        return when (content) {
            is CustomerMessage -> {
                content.extra?.updateIntimacy == true
            }
            is CustomAutoGreetMessage -> {
                content.extra?.updateIntimacy == true
            }
            is CustomNotifMessage -> {
                content.extra?.updateIntimacy == true
            }
            else -> false
        }
    }

/**
 * 解析消息中的亲密度，无有效值时返回 Int.MIN_VALUE
 */
private fun resolveIntimacy(content: MessageContent?, targetId: String): Int {
    var i: Int? = null
    when (content) {
        is CustomerMessage -> {
            // A missing extra or intimacy counts as 0, so the later checks still see a number.
            val intimacy = content.extra?.intimacy ?: 0
            i = if (content.extra?.giftMsgInfo?.userId == targetId) {
                intimacy
            } else if (intimacy > 0 || content.extra?.updateIntimacy != true) {
                intimacy
            } else {
                null
            }
        }
        is CustomAutoGreetMessage -> {
            val intimacy = content.extra?.intimacy ?: 0
            i = if (content.extra?.giftMsgInfo?.userId == targetId) {
                intimacy
            } else if (intimacy > 0 || content.extra?.updateIntimacy != true) {
                intimacy
            } else {
                null
            }
        }
        is CustomNotifMessage -> {
            val intimacy = content.extra?.intimacy ?: 0
            // Unlike the other two types, there is no gift-sender check here.
            i = if (intimacy > 0 || content.extra?.updateIntimacy != true) {
                intimacy
            } else {
                null
            }
        }
    }
    // Null content or any other message type leaves i null.
    return i ?: Int.MIN_VALUE
}


var V2TIMMessage.localExtra: RoomMessageWrapper?
    get() {
        localCustomData?.let {
            // The JSON is parsed again on every read.
            return JsonUtil.getInstance().fromJson(it, RoomMessageWrapper::class.java)
        }
        return null
    }
    set(value) {
        // Assigning null leaves the existing localCustomData unchanged.
        value?.let {
            this.localCustomData = JsonUtil.getInstance().toJson(it)
        }
    }
