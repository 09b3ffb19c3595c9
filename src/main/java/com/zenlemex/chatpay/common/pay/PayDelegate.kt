package com.zenlemex.chatpay.common.pay

import android.app.Activity
import android.content.pm.PackageManager
import com.zenlemex.chatpay.R
import tv.zenlemex.core.util.AppContextUtil

/**
 * Pays an order for a screen (source) with WeChat (the served WeChat SDK, which needs the WeChat
 * app) or Alipay (which needs the Alipay app here). Billing is not rebuilt: without the app the
 * payment ends unpaid and the result says so.
 */
class PayDelegate(private val activity: Activity, private val source: Int) {

    fun payWithWeChat(payId: String) {
        val wechat = WechatPayDelegate(source)
        if (wechat.isAppInstall()) wechat.pay(payId) else PayEventBus.post(PayResult(1, source, payId, false))
    }

    fun payWithAlipay(payId: String) {
        val installed = try {
            activity.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0); true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (!installed) AppContextUtil.showToast(R.string.uninstall_alipay_tip)
        PayEventBus.post(PayResult(2, source, payId, false))
    }

    companion object {
        const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    }
}
