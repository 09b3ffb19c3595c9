package com.zenlemex.chatpay.common.pay

import android.content.Intent
import com.gj.basemodule.rx.BaseObserver
import com.gj.basemodule.utils.LogUtil
import com.zenlemex.chatpay.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject
import tv.zenlemex.core.util.AppContextUtil

class WechatPayDelegate(private val payType: Int,
                        private val isNeedAppId: Boolean = false
) : IPayInterface {

    /**
     * The API is created on first use. The app id is passed only when isNeedAppId is set,
     * otherwise null.
     */
    private val wechatPayApiDelegate = lazy {
        WXAPIFactory.createWXAPI(AppContextUtil.getAppContext(), if (isNeedAppId) PayConstants.WECHAT_APP_ID else null)
    }

    private val wechatPayApi: IWXAPI get() = wechatPayApiDelegate.value

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        wechatPayApi.handleIntent(intent, handler)
    }

    /**
     * The payType argument shadows the constructor field, so the result carries the caller's
     * value.
     */
    fun checkPayResult(resp: BaseResp, payType: Int, outTradeNo: String) {
        // A response that is not a pay command always counts as failure.
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) {
            com.orhanobut.logger.Logger.d("不是 COMMAND_PAY_BY_WX ，支付失败 ")
            PayEventBus.post(PayResult(1, payType, outTradeNo, false))
        } else {
            if (resp.errCode == 0) {
                PayEventBus.post(PayResult(1, payType, outTradeNo, true))
            } else if (resp.errCode == -2) {
                AppContextUtil.showToast(R.string.me_pay_cancel)
            } else {
                PayEventBus.post(PayResult(1, payType, outTradeNo, false))
            }
        }
    }

    /**
     * Shows the uninstall tip as a side effect whenever it returns false.
     */
    override fun isAppInstall(): Boolean {
        val isWXAppInstalled = wechatPayApi.isWXAppInstalled
        if (!isWXAppInstalled) {
            AppContextUtil.showToast(R.string.uninstall_weixin_tip)
        }
        return isWXAppInstalled
    }

    /**
     * The app is registered again before every request, so the order fetch and the send share one
     * flow.
     */
    override fun pay(payId: String) {
        PayRepository.getInstance().getWechatPayOrder(payId)
                    .map {
                        genPayReq(it)
                    }
                    .doOnNext {
                        //注册微信
                        wechatPayApi.registerApp(PayConstants.WECHAT_APP_ID)
                        //传入微信所需要的封装好的对象
                        wechatPayApi.sendReq(it)
                    }.subscribe({}, { LogUtil.d("orion", it.toString()) })
    }

    override fun buyVip(level: String) {
        PayRepository.getInstance().getWechatVipOrder(level)
                .map {
                    genPayReq(it)
                }
                .doOnNext {
                    //注册微信
                    wechatPayApi.registerApp(PayConstants.WECHAT_APP_ID)
                    //传入微信所需要的封装好的对象
                    wechatPayApi.sendReq(it)
                }.subscribe({}, { LogUtil.d("orion", it.toString()) })
    }


    /**
     * Copies the server's prepay fields unchanged. The sign also comes from the server and is not
     * computed here.
     */
    private fun genPayReq(prepayData: WechatPrepaidData): PayReq {
        val req = PayReq()
        req.partnerId = prepayData.partnerId
        req.prepayId = prepayData.prepayId
        req.appId = prepayData.appId
        req.packageValue = prepayData.packageValue
        req.nonceStr = prepayData.nonceStr
        req.timeStamp = prepayData.timeStamp
        // extData is echoed back with the response, for example {"payType":1,"outTradeNo":"A1"},
        // so the result can be matched to its order.
        val extData = JSONObject()
        extData.put("payType", payType)
        extData.put("outTradeNo", prepayData.outTradeNo)
        req.extData = extData.toString()
        //签名由服务端下发，参数列表仅用于日志
        val signParams = java.util.LinkedList<BasicNameValuePair>()
        signParams.add(BasicNameValuePair("appid", req.appId))
        signParams.add(BasicNameValuePair("noncestr", req.nonceStr))
        signParams.add(BasicNameValuePair("package", req.packageValue))
        signParams.add(BasicNameValuePair("partnerid", req.partnerId))
        signParams.add(BasicNameValuePair("prepayid", req.prepayId))
        signParams.add(BasicNameValuePair("timestamp", req.timeStamp))
        req.sign = prepayData.sign
        LogUtil.d("orion", signParams.toString())
        return req
    }
}
