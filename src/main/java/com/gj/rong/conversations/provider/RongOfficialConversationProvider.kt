/*
 * Loads the single SYSTEM-type conversation with the fixed targetId and wraps it in a list inside
 * an Observable. RongNormalConversationProvider leaves this type out, so only this provider
 * returns it. The list holds at most one item. provideAll simply calls provide.
 */
package com.gj.rong.conversations.provider

import com.gj.rong.conversations.RongConversationException
import io.reactivex.Observable
import io.reactivex.processors.ReplayProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import tv.zenlemex.core.log.LogUtils

class RongOfficialConversationProvider : IConversationProvider {

    companion object {
        private const val TAG = "RongOfficialConversationProvider"

        @JvmStatic
        val TYPE = Conversation.ConversationType.SYSTEM

        val targetId = "2199963"
    }

    override fun provide(lastTime: Long): Observable<List<Conversation>> {
        val subject = ReplayProcessor.create<List<Conversation>>()
        RongIMClient.getInstance().getConversation(TYPE, targetId, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(conversation: Conversation?) {
                LogUtils.info(TAG, "加载融云官方小蜜，空结果：${conversation == null}", true)
                // If there is no such conversation, an empty list is emitted and no error is
                // raised.
                val list = ArrayList<Conversation>(1)
                if (conversation != null) {
                    list.add(conversation)
                }
                subject.onNext(list)
                subject.onComplete()
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                val msg = "加载官小蜜失败，code:${code?.value}, msg:${code?.message}"
                LogUtils.error(TAG, msg, true)
                subject.onError(RongConversationException(msg))
            }
        })
        return subject.toObservable()
    }

    override fun provideAll(): Observable<List<Conversation>> {
        // provide never reads lastTime, so 0L returns the same single conversation as any other
        // value would.
        return provide(0L)
    }
}
