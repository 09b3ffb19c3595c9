package com.zenlemex.chatpay.common.pay

import android.app.Activity
import android.content.pm.PackageManager
import com.alipay.sdk.app.PayTask
import com.gj.basemodule.utils.LogUtil
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.zenlemex.chatpay.R
import tv.zenlemex.core.util.AppContextUtil

/**
 * Pays an order for a screen (source) with WeChat (the served WeChat SDK, which needs the WeChat
 * app) or Alipay (the served Alipay SDK's PayTask, with the Alipay app). Without the app the
 * payment ends unpaid and the result says so.
 */
class PayDelegate(private val activity: Activity, private val source: Int) {

    /**
     * With WeChat missing, an unpaid result of type 1 is still posted, so watchers always hear an
     * outcome.
     */
    fun payWithWeChat(payId: String) {
        val wechat = WechatPayDelegate(source)
        if (wechat.isAppInstall()) wechat.pay(payId) else PayEventBus.post(PayResult(1, source, payId, false))
    }

    /**
     * observeOn(io) keeps the blocking payV2 off the main thread. The result goes back to ui
     * before toasts and posts.
     */
    fun payWithAlipay(payId: String) {
        val installed = try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the not-installed case.
            activity.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0); true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (!installed) {
            AppContextUtil.showToast(R.string.uninstall_alipay_tip)
            PayEventBus.post(PayResult(2, source, payId, false))
            return
        }
        // PayTask.payV2 blocks until the user leaves the Alipay app: 9000 paid, 6001 cancelled.
        PayRepository.getInstance().getAlipayOrder(payId)
            .observeOn(io)
            .map { PayTask(activity).payV2(it, true)["resultStatus"] ?: "" }
            .observeOn(ui)
            .subscribe({
                // A cancel (6001) only shows a toast and posts nothing. Any other status,
                // including an empty one for a missing resultStatus, posts unpaid. Errors from the
                // order call or PayTask are only logged and post no result.
                when (it) {
                    "9000" -> PayEventBus.post(PayResult(2, source, payId, true))
                    "6001" -> AppContextUtil.showToast(R.string.me_pay_cancel)
                    else -> PayEventBus.post(PayResult(2, source, payId, false))
                }
            }, { LogUtil.d("orion", it.toString()) })
    }

    companion object {
        const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    }
}
