package com.zenlemex.chatpay.common.pay

import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.zenlemex.chatpay.common.ui.PayDialogHelper
import io.reactivex.Observable

/** The payment side's server calls: the user's coin balance and the orders' payment parameters. */
class PayRepository private constructor() {

    /** The user's coins (from the user's own info); the balance watchers are told too. */
    fun getUserInfo(refresh: Boolean, showError: Boolean): Observable<UserCoin> =
        ApiManager.getInstance().post(ApiUrls.getMyInfoUrl, HashMap())
            .map { UserCoin(it.asJsonObject.get("coin")?.takeIf { c -> !c.isJsonNull }?.asString ?: "0") }
            .doOnNext { PayDialogHelper.publishBalance(it.coin) }

    /** The WeChat prepay parameters of a recharge order. */
    fun getWechatPayOrder(payId: String): Observable<WechatPrepaidData> =
        ApiManager.getInstance().post(ApiUrls.wxPayUrl, hashMapOf("payId" to payId))
            .map { com.google.gson.Gson().fromJson(it, WechatPrepaidData::class.java) }

    /** The Alipay order string of a recharge order, for PayTask. */
    fun getAlipayOrder(payId: String): Observable<String> =
        ApiManager.getInstance().post(ApiUrls.alipayAppUrl, hashMapOf("payId" to payId))
            .map { it.asJsonObject.get("orderInfo").asString }

    /** The WeChat prepay parameters of a VIP purchase. */
    fun getWechatVipOrder(level: String): Observable<WechatPrepaidData> =
        ApiManager.getInstance().post(ApiUrls.wxPayVipUrl, hashMapOf("level" to level))
            .map { com.google.gson.Gson().fromJson(it, WechatPrepaidData::class.java) }

    /**
     * coin stays a string. A missing or JSON-null coin becomes "0".
     */
    class UserCoin(val coin: String)

    companion object {
        /**
         * One eager instance, created when the companion loads.
         */
        private val INSTANCE = PayRepository()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
