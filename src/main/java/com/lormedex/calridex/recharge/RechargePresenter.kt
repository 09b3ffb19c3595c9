/*
 * Runs the recharge screen: it loads the coin balance and price list, answers amount and
 * payment-type events, creates an order and hands its id to the pay delegate. The init block
 * subscribes to the pay result stream, so a matching successful payment shows a toast and reloads
 * the data. The event handlers set money and payType, and createOrder reads both, so an amount
 * event must come before a type event. Every subscription is bound to the view's lifecycle and
 * disposed on ON_DESTROY.
 */
package com.lormedex.calridex.recharge

import androidx.lifecycle.Lifecycle
import com.orhanobut.logger.Logger
import com.lormedex.calridex.R
import com.lormedex.calridex.common.observer.BaseObserver
import com.gj.basemodule.utils.AppChannelUtils
import com.zenlemex.chatpay.common.pay.PayDelegate
import com.zenlemex.chatpay.common.pay.PayManager
import com.zenlemex.chatpay.common.pay.PayResult
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppContextUtil
import java.text.DecimalFormat

class RechargePresenter(
    private val rechargeRepository: RechargeRepository,
    private val rechargeView: RechargeContract.View
) :
    RechargeContract.Presenter {
    private var money: Float = 0f
    override var tmallUrl: String? = null
    private var payType: RechargeType = RechargeType.ZHI_FU_BAO

    /**
     * Built on first use; the source id 8 is the value the pay result filter below matches.
     */
    val payDelegate by lazy { PayDelegate(rechargeView.getActivityContext(), 8) }

    init {
        registerPaySuccess()
    }

    override fun loadData() {

        rechargeRepository.charge()
            .`as`(
                AutoDispose.autoDisposable<RechargeResponse>(
                    AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribeWith(object : BaseObserver<RechargeResponse>() {
                override fun onNext(response: RechargeResponse) {
                    val data = response.money.toList()
                    tmallUrl = response.tmallUrl
                    // The third value is the amount times 100 with thousands grouping: "6" gives
                    // "600" and "50" gives "5,000". An amount that does not parse as a number
                    // throws here.
                    val list: List<Triple<String, String, String>> = data.map {
                        //处理为分
                        Triple(
                            it.first,
                            it.second,
                            DecimalFormat("#,###").format(it.first.toFloat() * 100)
                        )
                    }

                    rechargeView.refreshBalance(response.myCoin)
                    rechargeView.refreshList(list)

                }

            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeBottomEvent(event: RechargeValueEvent) {
        money = event.value
        // toInt truncates, so 5000.7 also matches. The posted event loops back into
        // onRechargeTypeEvent and skips the bottom sheet.
        if (AppChannelUtils.isRestrictedChannel() && money.toInt() == 5000) {
            //该渠道下5000直接走支付宝
            EventBus.getDefault()
                .post(RechargeTypeEvent(RechargeType.ZHI_FU_BAO))
        } else {
            rechargeView.showBottomSheet()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeTypeEvent(event: RechargeTypeEvent) {
        // Any type other than Alipay goes through the WeChat path.
        when (event.payType) {
            RechargeType.ZHI_FU_BAO -> createZFBOrder()
            RechargeType.WEI_XIN -> createWXOrder()
            else -> createWXOrder()
        }
    }

    private fun createWXOrder() {
        payType = RechargeType.WEI_XIN
        createOrder()
    }

    private fun createZFBOrder() {
        payType = RechargeType.ZHI_FU_BAO
        createOrder()
    }

    private fun registerPaySuccess() {
        PayManager.Events.observable()
            .filter { payResult: PayResult ->
                Logger.d("过滤支付结果:$payResult")
                // Only successful results whose source matches this presenter's delegate get
                // through.
                payResult.isSuccess && payResult.source == 8
            }
            .`as`(
                AutoDispose.autoDisposable<PayResult>(
                    AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribeWith(object : BaseObserver<PayResult>() {
                override fun onNext(payResult: PayResult) {

                    if (payResult.isSuccess) {
                        paySuccess()
                    }
                }
            })
    }

    private fun createOrder() {

        // Uses the amount from the last amount event, which is 0 if none has arrived yet.
        rechargeRepository.rechargeCommon(money)
            .`as`(
                AutoDispose.autoDisposable<PayOrder>(
                    AndroidLifecycleScopeProvider.from(rechargeView.lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribeWith(object : BaseObserver<PayOrder>() {
                override fun onNext(data: PayOrder) {
                    // payType was set by createWXOrder or createZFBOrder just before this order
                    // was requested.
                    if (payType === RechargeType.WEI_XIN) {
                        payDelegate.payWithWeChat(data.payId)
                    } else {

                        payDelegate.payWithAlipay(data.payId)
                    }
                }
            })
    }

    private fun paySuccess() {
        AppContextUtil.showToast(R.string.recharge_success)
        // Reloading fetches the updated balance after the payment.
        loadData()
    }
}
