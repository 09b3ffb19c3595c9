/*
 * Builds `GiftPlayData` items in two ways: from a `GiftInfo` plus the sender's `MsgUserInfo`, or
 * from a stored `GiftEffectBean`. It also broadcasts chosen items on `onSendGift`. The converters
 * only return data and emit nothing. A caller must pass the result to `senGiftSuccess` for
 * subscribers to see it. The recipient fields `to` and `toUuid` are always left empty.
 */
package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import com.gj.basemodule.db.model.GiftEffectBean
import com.gj.rong.gift.GiftPlayData
import com.gj.rong.model.GiftInfo
import com.gj.rong.model.MsgUserInfo
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class RongConversationGiftPlayViewModel : ViewModel() {

    /**
     * `PublishRelay` has no replay: items sent before a subscriber attaches are lost to it.
     */
    private val sendGiftRelay: PublishRelay<GiftPlayData> = PublishRelay.create()
    val onSendGift: Observable<GiftPlayData> = sendGiftRelay

    fun convertToGiftPlay(gift: GiftInfo, user: MsgUserInfo): GiftPlayData {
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
                to = "",
                toUuid = "",
                type = gift.type)
    }

    /**
     * The timestamp is the clock plus 1 plus `index`, so for a positive `index` each sub-effect
     * item is stamped later the higher its position.
     */
    fun convertToGiftPlay(gift: GiftInfo, user: MsgUserInfo, subEffect: String, index: Int): GiftPlayData {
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
                to = "",
                toUuid = "",
                type = gift.type,
                timestamp = System.currentTimeMillis() + 1 + index
        )
    }

    /**
     * Every bean field may be null: numbers default to 0 and strings to empty. The sender comes
     * from the bean's own `uid`, nickname and head picture.
     */
    fun convertToGiftPlay(gift: GiftEffectBean): GiftPlayData {
        return GiftPlayData(
                num = gift.num?.toInt() ?: 0,
                effect = gift.effect ?: "",
                comboNum = gift.comboNum?.toInt() ?: 0,
                id = gift.id?.toInt() ?: 0,
                name = gift.name ?: "",
                price = gift.price?.toDouble()?.toInt() ?: 0,
                pic = gift.pic ?: "",
                from = gift.uid ?: "",
                fromNickname = gift.nickname ?: "",
                fromHeadPic = gift.headPic ?: "",
                to = "",
                toUuid = "",
                type = gift.type)
    }

    /**
     * The only path by which items reach `onSendGift`.
     */
    fun senGiftSuccess(giftPlayData: GiftPlayData) {
        sendGiftRelay.accept(giftPlayData)
    }

}
