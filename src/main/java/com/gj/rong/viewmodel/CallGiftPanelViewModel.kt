/*
 * Backs the in-call gift panel for one peer, toUid, exposing the gift list, coin balance and
 * several send-failure signals as LiveData for the UI to observe. The balance is fed by a stream
 * started in init, by loadBalance and by each successful send. A send goes through IMRepository.
 * On success, the returned gift data becomes a custom gift message inserted locally as an
 * already-sent private message to toUid, after which intimacy is stored and two EventBus events
 * are posted. Subscriptions collected in disposables are cleared in onCleared.
 */
package com.gj.rong.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.orhanobut.logger.Logger
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.gj.basemodule.api.FileSubscriber
import com.gj.basemodule.observer.ResultObserver
import com.gj.rong.RongCloudDelegate
import com.gj.rong.conversations.provider.DBUserInfoProvider
import com.gj.rong.event.NewGiftMessageEvent
import com.gj.rong.event.OnSendGiftEvent
import com.gj.rong.message.CustomerMessage
import com.gj.rong.model.GiftInfo
import com.gj.rong.model.GiftMsgInfo
import com.gj.rong.model.GiftResponse
import com.gj.rong.network.ErrorHandlingObserver
import com.gj.rong.repository.IMRepository
import com.zenlemex.chatpay.common.pay.PayRepository
import com.zenlemex.chatpay.common.ui.PayDialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.network.exception.ApiException

/**
 * 通话中礼物面板的 ViewModel。
 */
class CallGiftPanelViewModel(private val toUid: String) : ViewModel() {

    /**
     * Collects the subscriptions taken in init, loadGiftList and loadBalance through
     * doOnSubscribe, so onCleared can dispose them when the ViewModel ends.
     */
    private val disposables = CompositeDisposable()

    // ── 对外暴露的状态 ──
    private var _giftList = MutableLiveData<LiveRoomGifts>()
    val giftList: LiveData<LiveRoomGifts> = _giftList

    private var _balance = MutableLiveData<String>()
    val balance: LiveData<String> = _balance

    /**
     * needRecharge, auditAvatar and auditVoiceOrRealPeople are only ever set to 0, inside
     * onApiFailed, so the emission itself rather than its value marks the case.
     */
    private var _needRecharge = MutableLiveData<Byte>()
    val needRecharge: LiveData<Byte> = _needRecharge

    private var _auditAvatar = MutableLiveData<Byte>()
    val auditAvatar: LiveData<Byte> = _auditAvatar

    private var _auditVoiceOrRealPeople = MutableLiveData<Byte>()
    val auditVoiceOrRealPeople: LiveData<Byte> = _auditVoiceOrRealPeople

    private var _noAvatar = MutableLiveData<String>()
    val noAvatar: LiveData<String> = _noAvatar

    private var _showRealPersonAuth = MutableLiveData<String>()
    val showRealPersonAuth: LiveData<String> = _showRealPersonAuth

    /**
     * Used only to persist intimacy with the peer after a gift message has been inserted.
     */
    private val userInfoProvider = DBUserInfoProvider()

    init {
        Logger.t("CallGiftViewModel").d("正在和 $toUid 通话中.....")
        // 监听余额变化
        PayDialogHelper.instance.observeBalance()
            .doOnSubscribe { disposables.add(it) }
            .doOnNext { _balance.value = it.toString() }
            .subscribe(FileSubscriber())
    }

    // ── 加载礼物列表 ──
    fun loadGiftList() {
        val it = IMRepository.getInstance()
        // The result goes straight into giftList, and error handling is left to ResultObserver.
        it.getGifts()
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResultObserver<LiveRoomGifts>() {
                override fun onNext(roomGifts: LiveRoomGifts) {
                    _giftList.value = roomGifts
                }
            })
    }

    // ── 加载余额 ──
    fun loadBalance() {
        // Fetches user info on the io scheduler and switches to the main thread before writing
        // coin, because LiveData.value may only be set on the main thread.
        PayRepository.getInstance().getUserInfo(true, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .doOnNext { _balance.value = it.coin }
            .subscribe(FileSubscriber())
    }

    // ── 送礼 ──
    fun sendGift(gift: LiveGift, num: String) {
        sendGiftRequest(gift, num)
    }

    // ── 发送请求并处理响应 ──
    private fun sendGiftRequest(gift: LiveGift, num: String) {
        // Sends toUid, the gift id, pkgItemsetId and the count string as given. num is not parsed
        // here and is reused unchanged in the gift message and the posted event.
        IMRepository.getInstance().sendGift(
            toUid, gift.id, gift.pkgItemsetId, num
        ).subscribe(object : ErrorHandlingObserver<GiftResponse>() {
            override fun onNext(response: GiftResponse) {
                handleGiftSent(response, gift, num)
            }

            // Codes 10013, 50202 and 60000 and any unlisted code return true, while 60003 and
            // 50203 return false. For 50203, needRecharge is posted only when the error data is a
            // JSONObject.
            override fun onApiFailed(e: ApiException): Boolean {
                return when {
                    e.code == 10013 -> {
                        _auditVoiceOrRealPeople.value = 0
                        true
                    }
                    e.code == 50202 -> {
                        _showRealPersonAuth.value = e.message ?: ""
                        true
                    }
                    e.code == 60000 -> {
                        _auditAvatar.value = 0
                        true
                    }
                    e.code == 60003 -> {
                        _noAvatar.value = e.message ?: ""
                        false
                    }
                    e.code == 50203 -> {
                        if (e.data != null && e.data is JSONObject) {
                            _needRecharge.value = 0
                        }
                        false
                    }
                    else -> true
                }
            }
        })
    }

    // ── 送礼成功后的处理 ──
    private fun handleGiftSent(response: GiftResponse, gift: LiveGift, num: String) {
        LogUtils.info("mmmm", "送礼成功")
        // The coin value reported by the server replaces the balance at once, without a separate
        // reload.
        _balance.value = response.coin.toString()

        // Gift id, name, image, effect and price come from the server response, with imgEffect
        // defaulting to an empty string. The count and showType come from the caller's request.
        val giftInfo = GiftInfo.create(
            response.giftInfo.giftId,
            null,
            num,
            response.giftInfo.giftName,
            response.giftInfo.giftImg,
            response.giftInfo.imgEffect ?: "",
            response.giftInfo.price,
            gift.showType
        )
        val info = GiftMsgInfo.create()
        info.toUserId = toUid
        val message = CustomerMessage.obtainGift(giftInfo, info)
        message.setUserInfo(RongCloudDelegate.getInstance().currentUser)

        // Inserts the message locally as SENT instead of transmitting it, so it appears in the
        // private conversation with toUid. Follow-up work runs only when onSuccess receives a
        // non-null message, and errors are ignored.
        RongIMClient.getInstance().insertOutgoingMessage(
            Conversation.ConversationType.PRIVATE, toUid,
            Message.SentStatus.SENT, message,
            object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(message: Message?) {
                    message?.let {
                        saveIntimacyToDB(it, response.intimacy)
                        // Intimacy is saved before either event is posted, and both events carry
                        // the inserted message rather than the one built above.
                        EventBus.getDefault().post(NewGiftMessageEvent(it))
                        EventBus.getDefault().post(OnSendGiftEvent(response, gift, num, it))
                    }
                }

                override fun onError(ec: RongIMClient.ErrorCode?) {}
            })
    }

    // ── 保存亲密度 ──
    private fun saveIntimacyToDB(message: Message, intimacy: Int) {
        val targetId = message.targetId
        // The message's sentTime serves as the timestamp of the intimacy update for its targetId.
        userInfoProvider.updateIntimacy(targetId, intimacy, message.sentTime).subscribe(FileSubscriber())
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes the held subscriptions but leaves the container usable.
        disposables.clear()
    }

    companion object {
        private const val TAG = "CallGiftViewModel"
    }
}
