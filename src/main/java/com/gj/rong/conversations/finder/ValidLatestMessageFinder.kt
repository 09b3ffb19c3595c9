/*
 * Builds one list from mixed Rong and Tencent IM conversations and emits it once every item has
 * been processed. For each Rong conversation, recent history arrives through a callback into a
 * ReplayProcessor. On the io scheduler, the newest valid message gets gift voice data attached and
 * becomes latestMessage, and the same conversation is then passed on. Tencent conversations pass
 * through unchanged. A Rong conversation whose history fails to load or comes back null emits
 * nothing, so it is missing from the list.
 */
package com.gj.rong.conversations.finder

import com.lormedex.calridex.common.io
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import com.gj.rong.message.CompanionCache
import com.gj.rong.message.CustomerMessage
import com.gj.rong.message.MessageTypeChecker
import com.gj.rong.utils.MessageUtils
import com.tencent.imsdk.v2.V2TIMConversation
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.ReplayProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import tv.zenlemex.core.log.LogUtils

/**
 *  查找有效的最后一条消息
 */
class ValidLatestMessageFinder {

    private companion object {
        private const val TAG = "ValidLatestMessageFinder"
        /**
         * Passed as the count to getHistoryMessages, so at most this many recent messages are
         * scanned for each conversation.
         */
        private const val FIND_MAX_COUNT = 30
    }

    fun find(conversations: List<Any>): Observable<List<Any>> {
        return Observable.fromIterable(conversations)
                .filter(NonEmptyFilter(conversations))
                .concatMap { conversation: Any ->
                            if(conversation is Conversation) {
                                this.find(conversation)
                            } else {
                                this.findTim(conversation as V2TIMConversation)
                            }
                        }
                .toList(20)
                .toObservable()
    }

    private class NonEmptyFilter(private val conversations: List<Any>) : Predicate<Any> {
        override fun test(t: Any): Boolean {
            // Checks the whole list rather than t, so every item passes whenever the list is
            // non-empty.
            return conversations.isNotEmpty()
        }
    }

    internal inner class ConversationHistoryCallback(private val conversation: Conversation, private val publisher: ReplayProcessor<List<Message>>)
        : RongIMClient.ResultCallback<List<Message>>() {

        override fun onSuccess(messages: List<Message>?) {
            onHistoryLoaded(messages)
        }

        fun onHistoryLoaded(messages: List<Message>?) {
            LogUtils.info(TAG, "加载到了 ${conversation.targetId} 的最近 ${messages?.size} 条消息")
            // A null list emits nothing, so, as with onError, the stream ends empty and this
            // conversation is left out of the result.
            messages?.let {
                publisher.onNext(messages)
            }
            publisher.onComplete()
        }

        /**
         * The publisher is completed without emitting here, so find(conversation) terminates
         * with no item when history loading fails.
         */
        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            LogUtils.error(TAG, "加载  ${conversation.targetId}  最近的消息失败，${errorCode?.value}, ${errorCode?.message}")
            publisher.onComplete()
        }
    }

    internal inner class LatestMessageSelector(private val conversation: Conversation) : Function<List<Message>, Unit> {
        override fun apply(messages: List<Message>) {
            selectLatest(messages)
        }

        /**
         *  校验最后一条消息，是否是有效消息
         */
        private fun selectLatest(messages: List<Message>) {
            val size = messages.size
            var id = 0
            var pos = 0
            // Keeps the valid message with the largest messageId; for example, ids 9 (invalid), 4
            // and 7 give pos 2. Only ids above 0 count, and if none qualifies, pos stays 0 and the
            // first message is used.
            for (i in 0 until size) {
                val msg = messages[i]
                if (MessageUtils.isValidMessage(msg)) {
                    if (msg.messageId > id) {
                        id = msg.messageId
                        pos = i
                    }
                }
            }
            if (messages.isNotEmpty()) {
                val msg = messages[pos]

                /** 加载并设置礼物数据 */
                if (MessageTypeChecker.isGiftMessage(msg)) {
                    val content = (msg.content as? CustomerMessage)?.extra?.giftInfo
                    if (content != null) {
                        // A cached companion is used first; otherwise a new one is built from
                        // targetId (or senderUserId when null) and audioPath (or audioData when
                        // null).
                        var giftVoice = CompanionCache().getCompanion(msg.messageId)
                        if (giftVoice == null) {
                            giftVoice = IMVoiceMsgCompanion(-1, msg.messageId, msg.targetId
                                    ?: msg.senderUserId, "", content.audioPath
                                    ?: content.audioData, 0, -1)
                        }
                        content.voiceCompanion = giftVoice
                    }
                }

                // Mutates the conversation in place; ConversationPassThrough then emits this same
                // object.
                conversation.latestMessage = msg.content
            }
        }
    }

    internal inner class ConversationPassThrough(private val conversation: Conversation) : Function<Unit, Conversation> {
        override fun apply(t: Unit): Conversation {
            return toConversation(t)
        }
        fun toConversation(it: Unit): Conversation {
            return conversation
        }
    }

    /**
     *  查找有效的最后一条消息
     */
    fun find(conversation: Conversation): Observable<Conversation> {

        // ReplayProcessor buffers the list and the completion signal, so they still reach the
        // subscriber added below whenever the callback fires.
        val publisher = ReplayProcessor.create<List<Message>>()
        RongIMClient.getInstance().getHistoryMessages(conversation.conversationType, conversation.targetId,
                9999999, FIND_MAX_COUNT, ConversationHistoryCallback(conversation, publisher))

        return publisher.toObservable()
                .observeOn(io)
                /**
                 * 找到有效的消息
                 */
                .map(LatestMessageSelector(conversation))
                .map(ConversationPassThrough(conversation))
    }

    /**
     *  直接发出该会话
     */
    fun findTim(conversationTim: V2TIMConversation): Observable<V2TIMConversation> {
        val publisher = ReplayProcessor.create<V2TIMConversation>()
        // Emits the conversation and then completes, so concatMap moves straight on to the next
        // item.
        publisher.onNext(conversationTim)
        publisher.onComplete()
        return publisher.toObservable()
    }

}
