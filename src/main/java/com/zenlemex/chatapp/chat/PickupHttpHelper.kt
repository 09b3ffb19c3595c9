/*
 * Sends a pickup request for a set of ids and a dynamic id, broadcasts the result, and copies the
 * returned messages into local IM conversations. A shared instance from getInstance is bound to a
 * lifecycle through setUp. On destroy it drops that instance and disposes the pending request.
 * pickUp posts a GreetObserverModel on ChatEventBus for both success and API failure. On success,
 * insertToIM then stores each returned message locally.
 */
package com.zenlemex.chatapp.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.gj.basemodule.observer.ResultObserver
import com.gj.rong.event.CommonMessageEvent
import com.gj.rong.message.CustomNotifMessage
import com.gj.rong.message.CustomerMessage
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.PickupResult
import io.reactivex.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.BaseResponse

class PickupHttpHelper : LifecycleObserver{
    /**
     * Holds the subscription of the latest pickUp call, captured in doOnSubscribe, so onDestroy
     * can cancel it.
     */
    private var disposable: Disposable? = null

    companion object {
        var INSTANCE: PickupHttpHelper? = null

        @JvmStatic
        fun getInstance(): PickupHttpHelper {
            var pickupHttpHelper = INSTANCE
            if (pickupHttpHelper == null) {
                pickupHttpHelper = PickupHttpHelper()
                INSTANCE = pickupHttpHelper
            }
            return pickupHttpHelper
        }
    }

    /**
     * Without this call no lifecycle callback fires, so onDestroy never clears the instance or
     * disposes the request.
     */
    fun setUp(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogUtils.log("mmmm", "ChatHttpHelper onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        INSTANCE = null
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        LogUtils.log("mmmm", "ChatHttpHelper onDestroy")
    }

    /**
     * ids, dynamicId and hashCode are copied unchanged into every GreetObserverModel this call
     * posts.
     */
    fun pickUp(ids: Array<String>, dynamicId: Long, hashCode: Int) {
        LogUtils.log("mmm", "pickUp start")

        FriendsRepository.getInstance()
                .pickUp(ids, dynamicId)
                .doOnSubscribe { disposable -> this.disposable = disposable }
                .subscribe(object : ResultObserver<BaseResponse<PickupResult>>() {
                    override fun onNext(response: BaseResponse<PickupResult>) {
                        LogUtils.log("mmm", "pickUp end success")
                        // Success posts the response with a null error, and failure posts a null
                        // response with the error, so listeners get one event either way.
                        ChatEventBus.getInstance().post(GreetObserverModel(response, null, ids, dynamicId, hashCode))
                        insertToIM(response.data.msgList)
                    }

                    override fun onApiFailed(e: ApiException?): Boolean {
                        LogUtils.log("mmm", "pickUp end failure")
                        ChatEventBus.getInstance().post(GreetObserverModel(null, e, ids, dynamicId, hashCode))

                        if (e?.code == 50203) {
                            return false
                        }

                        // Returns true for a null exception or any other code, and false for codes
                        // 50203 and 60003.
                        return !(e != null && e.code == 60003)
                    }
                })
    }

    private fun insertToIM(msgList: MutableList<PickupResult.MessageBean>) {
        for (messageBean in msgList) {
            // Each bean yields one gift message plus one notice per sessCustomMsgList entry, all
            // stored under msgInfo.targetId.
            val message = CustomerMessage.obtainGift(messageBean.gift, messageBean.msgInfo)

            // Inserted locally with status SENT; only successful inserts post a
            // CommonMessageEvent, and errors are ignored.
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, messageBean.msgInfo.targetId, Message.SentStatus.SENT, message, object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(inserted: Message?) {
                    LogUtils.d("PickupMsg", "insert success message.status = " + inserted?.sentStatus)
                    EventBus.getDefault()
                            .post(CommonMessageEvent(inserted))
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }
            })

            for (custom in messageBean.sessCustomMsgList) {
                val notice = CustomNotifMessage.obtainMsg(custom.type, custom.content)
                RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, messageBean.msgInfo.targetId, Message.SentStatus.SENT, notice, object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(inserted: Message?) {
                        LogUtils.d("PickupMsg", "insert success message.status = " + inserted?.sentStatus)
                        EventBus.getDefault()
                                .post(CommonMessageEvent(inserted))
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    }
                })
            }
        }
    }
}
