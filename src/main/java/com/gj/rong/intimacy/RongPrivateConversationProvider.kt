/*
 * Turns RongIMClient's callback-based queries for private conversations into RxJava Observables: a
 * page of conversations from a time boundary, one conversation by uid, or the full list. Each
 * method creates a ReplayProcessor, hands Rong a callback that pushes the result and completes or
 * pushes an error, and returns the processor as an Observable. Because the processor replays, a
 * subscriber that attaches after the callback has already fired still gets the result. A null list
 * becomes an empty list, and a null single conversation completes with no item.
 */
package com.gj.rong.intimacy

import com.gj.rong.conversations.RongConversationException
import com.gj.rong.conversations.provider.IConversationProvider
import io.reactivex.Observable
import io.reactivex.processors.ReplayProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import tv.zenlemex.core.log.LogUtils

class RongPrivateConversationProvider : IConversationProvider {

    companion object {

        /**
         * Maximum number of conversations asked for in one page request of `provide(lastTime)`.
         */
        const val PAGE_SIZE = 50

        private const val TAG = "RongPrivateConversationProvider"
        /**
         * Limits both list queries to private conversations.
         */
        private val type = Conversation.ConversationType.PRIVATE
    }



    /**
     * `lastTime` is passed straight to Rong as the page boundary, together with PAGE_SIZE.
     */
    override fun provide(lastTime: Long): Observable<List<Conversation>> {
        // Replaying keeps a result that arrives before anyone subscribes.
        val publisher = ReplayProcessor.create<List<Conversation>>()
        RongIMClient.getInstance().getConversationListByPage(object : RongIMClient.ResultCallback<List<Conversation>>() {

            override fun onSuccess(convs: List<Conversation>?) {
                LogUtils.log(TAG, "分页加载 rong 会话列表，长度为：${convs?.size}", true)
                // A null result becomes an empty list, so a success always emits exactly one list
                // and then completes.
                publisher.onNext(convs ?: ArrayList())
                publisher.onComplete()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                val msg = "分页加载官融云会话列表失败，code:${errorCode?.value}, msg:${errorCode?.message}"
                LogUtils.log(TAG, msg)
                // The Rong error code and message are carried in the exception text.
                publisher.onError(RongConversationException(msg))
            }

        }, lastTime, PAGE_SIZE, type)
        return publisher.toObservable()
    }

    /**
     * Not part of IConversationProvider, and it always queries the PRIVATE type for `uid`.
     */
    fun provide(uid: String): Observable<Conversation> {
        val publisher = ReplayProcessor.create<Conversation>()
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, uid, object : RongIMClient.ResultCallback<Conversation>() {

            override fun onSuccess(conv: Conversation?) {
                if (conv == null) {
                    // A missing conversation ends the stream empty rather than failing.
                    publisher.onComplete()
                    return
                }
                publisher.onNext(conv)
                publisher.onComplete()
            }

            override fun onError(error: RongIMClient.ErrorCode?) {
                val msg = "亲密度列表加载融云会话失败，code:${error?.value}, msg:${error?.message}"
                // Unlike the list methods, this failure is not logged before it is emitted.
                publisher.onError(RongConversationException(msg))
            }

        })
        return publisher.toObservable()
    }


    /**
     * Same flow as `provide(lastTime)`, but with no page boundary or size, so every private
     * conversation is returned at once.
     */
    override fun provideAll(): Observable<List<Conversation>> {
        val publisher = ReplayProcessor.create<List<Conversation>>()
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {

            override fun onSuccess(convs: List<Conversation>?) {
                LogUtils.log(TAG, "一次性加载 rong 会话列表，长度为：${convs?.size}", true)
                // A null result becomes an empty list here as well.
                publisher.onNext(convs ?: ArrayList())
                publisher.onComplete()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                val msg = "一次性加载官融云会话列表失败，code:${errorCode?.value}, msg:${errorCode?.message}"
                LogUtils.log(TAG, msg)
                publisher.onError(RongConversationException(msg))
            }

        }, type)
        return publisher.toObservable()
    }

}
