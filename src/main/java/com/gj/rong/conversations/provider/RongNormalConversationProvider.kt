/*
 * Loads the user's conversations from RongIMClient and hands them out as an RxJava Observable. The
 * conversation types come from AppConfig's check mode, with RongOfficialConversationProvider's
 * type removed so the two providers never return the same conversation. Each call creates its own
 * ReplayProcessor, which the SDK callback fills with one list and then completes or fails. provide
 * fetches one page by timestamp and drops group conversations, while provideAll fetches the whole
 * list.
 */
package com.gj.rong.conversations.provider

import com.gj.basemodule.common.AppConfig
import com.gj.rong.constant.RongConstants
import com.gj.rong.conversations.RongConversationException
import io.reactivex.Observable
import io.reactivex.processors.ReplayProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import tv.zenlemex.core.log.LogUtils

class RongNormalConversationProvider : IConversationProvider {

    companion object {
        private const val TAG = "RongConversationProvider"
        internal const val PAGE_SIZE = 20
    }

    /**
     * Chooses the type set by check mode, then removes SYSTEM
     * (RongOfficialConversationProvider.TYPE), which is loaded separately by that provider.
     */
    private fun getConversationTypes(): Array<Conversation.ConversationType> {
        val types = if (AppConfig.getInstance().isCheckMode) {
            RongConstants.SERVICE_CONVERSATION_TYPES
        } else {
            RongConstants.CUSTOMER_CONVERSATION_TYPES
        }
        // The official conversation type is excluded here
        return types.filter { it != RongOfficialConversationProvider.TYPE }.toTypedArray()
    }

    override fun provide(lastTime: Long): Observable<List<Conversation>> {
        // ReplayProcessor keeps the emitted list, so a subscriber that attaches after the async
        // callback has already fired still receives it.
        val subject = ReplayProcessor.create<List<Conversation>>()
        RongIMClient.getInstance().getConversationListByPage(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                LogUtils.info(TAG, "加载 rong 会话列表，长度为：${conversations?.size}", true)
                if (conversations != null) {
                    // Group conversations are removed after the page is fetched, so a page can
                    // hold fewer than PAGE_SIZE items.
                    subject.onNext(conversations.filter { it.conversationType != Conversation.ConversationType.GROUP })
                } else {
                    // A null result is treated as an empty list, not as an error.
                    subject.onNext(ArrayList())
                }
                subject.onComplete()
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                val msg = "加载官融云会话列表失败，code:${code?.value}, msg:${code?.message}"
                LogUtils.info(TAG, msg)
                subject.onError(RongConversationException(msg))
            }
        }, lastTime, PAGE_SIZE, * getConversationTypes())
        return subject.toObservable()
    }

    override fun provideAll(): Observable<List<Conversation>> {
        val subject = ReplayProcessor.create<List<Conversation>>()
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // Unlike provide, this path keeps group conversations and passes a null result on
                // as an empty list.
                subject.onNext(conversations ?: ArrayList())
                subject.onComplete()
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                subject.onError(RongConversationException())
            }
        }, *getConversationTypes())

        return subject.toObservable()
    }
}
