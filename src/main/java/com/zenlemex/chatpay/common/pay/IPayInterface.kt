package com.zenlemex.chatpay.common.pay

/** A way to pay. */
interface IPayInterface {
    /**
     * Whether the app this way of paying needs is on the device.
     */
    fun isAppInstall(): Boolean
    fun pay(payId: String)
    fun buyVip(level: String)
}

object PayConstants {
    @JvmField
    val WECHAT_APP_ID: String = PayConfig.WX_APP_ID
}

/** The prepay parameters of a WeChat order, from the server. */
class WechatPrepaidData(
    val appId: String?, val partnerId: String?, val prepayId: String?, val packageValue: String?,
    val nonceStr: String?, val timeStamp: String?, val sign: String?, val outTradeNo: String?
)
