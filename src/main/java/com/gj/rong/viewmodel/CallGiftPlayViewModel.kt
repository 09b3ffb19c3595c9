/*
 * Turns gifts from the peer `toUid` into `GiftPlayData` items for playback, in a private chat.
 * Gifts the local user sends become items too. Both go out on `onReceivedGift`: first one item for
 * the main effect, then one item for each sub-effect. `GiftPlayEvent` queues for this peer are
 * passed on through `onSendGift`. The instance registers with EventBus when it is built and
 * unregisters in `onCleared`, so its handlers run on the main thread for the ViewModel's lifetime.
 */
package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.event.GiftPlayEvent
import com.gj.rong.event.OnSendGiftEvent
import com.gj.rong.event.RongCloudNewMsgEvent
import com.gj.rong.gift.GiftPlayData
import com.gj.rong.message.CustomerMessage
import com.gj.rong.model.GiftInfo
import com.gj.rong.model.MsgUserInfo
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.rong.imlib.model.Conversation
import java.util.concurrent.LinkedBlockingQueue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * `toUid` is the only conversation this instance reacts to: both the message filter and the
 * `GiftPlayEvent` filter compare against it.
 */
class CallGiftPlayViewModel(private val toUid: String) : ViewModel() {

    /**
     * A `PublishRelay` keeps no history, so a subscriber only sees items accepted after it
     * subscribes, and the stream never terminates.
     */
    private val onReceivedGiftRelay: PublishRelay<GiftPlayData> = PublishRelay.create()
    val onReceivedGift: Observable<GiftPlayData> = onReceivedGiftRelay

    private val sendGiftRelay: PublishRelay<LinkedBlockingQueue<GiftPlayData>> = PublishRelay.create()
    val onSendGift: Observable<LinkedBlockingQueue<GiftPlayData>> = sendGiftRelay

    init {
        // Must be balanced by the unregister in `onCleared`; otherwise EventBus keeps this
        // instance and keeps delivering events after it is cleared.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RongCloudNewMsgEvent) {
        // Nothing is emitted if any of these is missing: the message, a `CustomerMessage` content,
        // its extra, or its user.
        event.message?.let { rongMsg ->
            if (rongMsg.conversationType == Conversation.ConversationType.PRIVATE && rongMsg.targetId == toUid) {
                ((rongMsg.content as? CustomerMessage)?.let { customerMessage ->
                    customerMessage.extra?.let { customerExtra ->
                        customerMessage.user?.let { userInfo ->
                            // only messages of type 11 that carry a gift are played
                            if (customerExtra.giftInfo != null) {
                                val gift = customerExtra.giftInfo
                                convertToGiftPlay(gift, userInfo).also { playData ->
                                    onReceivedGiftRelay.accept(playData)
                                    // Sub-effects are numbered from 1. For example, a gift with
                                    // two sub-effects yields three emissions: the main effect,
                                    // then index 1, then index 2.
                                    gift.subEffects?.forEachIndexed { index, s ->
                                        onReceivedGiftRelay.accept(convertToGiftPlay(gift, userInfo, s, index + 1))
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun convertToGiftPlay(gift: GiftInfo, user: MsgUserInfo): GiftPlayData {
        return GiftPlayData(
                num = gift.num.toInt(),
                effect = gift.effect ?: "",
                comboNum = gift.comboNum.toInt(),
                id = gift.id.toInt(),
                name = gift.name ?: "",
                price = gift.price.toDouble().toInt(),
                pic = gift.pic ?: "",
                from = user.id ?: "",
                fromNickname = user.nickname ?: "",
                fromHeadPic = user.headPic ?: "",
                to = UserInfoConfig.getInstance().nickname,
                toUuid = toUid,
                type = gift.type)
    }

    /**
     * The timestamp is the clock plus 1 plus `index`, so index 1 gives now+2 and index 2 gives
     * now+3. Sub-effect items are thus ordered by position within one gift.
     */
    private fun convertToGiftPlay(gift: GiftInfo, user: MsgUserInfo, subEffect: String, index: Int): GiftPlayData {
        return GiftPlayData(
                num = gift.num.toInt(),
                effect = subEffect,
                comboNum = gift.comboNum.toInt(),
                id = gift.id.toInt(),
                name = gift.name ?: "",
                price = gift.price.toDouble().toInt(),
                pic = gift.pic ?: "",
                from = user.id ?: "",
                fromNickname = user.nickname ?: "",
                fromHeadPic = user.headPic ?: "",
                to = UserInfoConfig.getInstance().nickname,
                toUuid = toUid,
                type = gift.type,
                timestamp = System.currentTimeMillis() + 1 + index
        )
    }

    /**
     * A gift sent by the local user is played on the same `onReceivedGift` stream, with sender
     * fields taken from `UserInfoConfig`. No `toUid` check is applied here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OnSendGiftEvent) {
        val gift = event.giftResponse.gift

        val msgUserInfo = MsgUserInfo()
        msgUserInfo.headPic = UserInfoConfig.getInstance().headPic
        msgUserInfo.nickname = UserInfoConfig.getInstance().nickname
        msgUserInfo.id = UserInfoConfig.getInstance().id
        convertToGiftPlay(gift, msgUserInfo).also { playData ->
            onReceivedGiftRelay.accept(playData)
            gift.subEffects?.forEachIndexed { index, s ->
                onReceivedGiftRelay.accept(convertToGiftPlay(gift, msgUserInfo, s, index + 1))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftPlayEvent) {
        // Events for other conversations are dropped. The queue object itself is forwarded, so
        // subscribers share it with the event's sender.
        if (event.targetId == toUid) {
            sendGiftRelay.accept(event.queen)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters after `super.onCleared()`, so no handler runs once the ViewModel is cleared.
        EventBus.getDefault().unregister(this)
    }

}
