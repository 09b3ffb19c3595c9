package com.zenlemex.chatpay.common.pay

/** A payment's outcome: the way (1 WeChat, 2 Alipay), the screen that paid (source), the order. */
data class PayResult(val type: Int, val source: Int, val outTradeNo: String, val isSuccess: Boolean)
