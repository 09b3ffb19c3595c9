/*
 * Joins a chat room for subclasses that store the room id through setChatRoomId. updateRoomOnLine
 * sends a join request, sets joinSuccess when a result arrives, and posts one join event per
 * controller. All subscriptions go into a shared CompositeDisposable that onCleared releases.
 */
package com.gj.rong.room

import android.text.TextUtils
import androidx.annotation.CallSuper
import com.gj.basemodule.common.RxBus
import com.gj.rong.event.RoomJoinEvent
import com.gj.rong.network.ErrorHandlingObserver
import com.gj.rong.room.model.RoomResult
import com.gj.rong.utils.MessageUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

abstract class RoomController {
    protected var roomId: String? = null
    /**
     * Counts each updateRoomOnLine call made while a room id is set.
     */
    private var joinCount = 0
    protected var joinSuccess = false
    protected val disposable = CompositeDisposable()
    /**
     * Becomes true after the first join event is posted, which stops later join results from
     * posting again.
     */
    private var isSend = false

    @CallSuper
    open fun setChatRoomId(roomId: String, success: () -> Unit) {
        this.roomId = roomId
    }

    @CallSuper
    open fun updateRoomOnLine() {
        if (roomId == null) {
            return
        }
        // joinSuccess is reset before the request, so it reads false until this attempt's result
        // arrives.
        joinCount++
        joinSuccess = false
        // keep the subscription so onCleared() can release it
        RoomRepository.getInstance().joinRoom(roomId!!).retry(5L).doOnSubscribe(Consumer {
            disposable.add(
                it
            )
        }).subscribe(object : ErrorHandlingObserver<RoomResult>() {
            override fun onNext(roomResult: RoomResult) {
                joinSuccess = true
                // the join event is only posted once per controller
                if (!isSend && roomResult.data != null && !TextUtils.isEmpty(roomResult.data!!.text)) {
                    val map = MessageUtils.toMap(roomResult)
                    // Returning here leaves isSend false, so a later join result can still post
                    // the event.
                    if (map == null) {
                        return
                    }
                    RxBus.getInstance().send(RoomJoinEvent(map))
                    isSend = true
                }
            }
        })
    }

    fun onCleared() {
        // clear() disposes the current subscriptions but keeps the container usable, so later
        // joins can still add to it.
        disposable.clear()
    }


    abstract fun exitRoom()

    abstract fun loadHistoryMessage(
        lastMsgId: Long, callback: RongIMClient.ResultCallback<List<Message>>
    )
}
