package com.zenlemex.chatapp.friends

import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.lormedex.calridex.event.ShowRewardDialogEvent
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatpay.common.ui.RechargeHelper
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.UIUtils

/**
 * A say-hi outcome (IPickupView, from PickupHelper.dealPickResult) turned into hooks a screen
 * overrides as it needs: success, recharge, red envelope, failure. Without an override success
 * does nothing, the prompts open as on the friends tab and failures show their message.
 */
open class PickupViewImp<T>(open val context: BaseMFragmentActivity) : IPickupView<T> {

    /** Every successful say-hi, also one sent from a dynamic. */
    open fun onPickup(ids: Array<String>, messages: MutableList<PickupResult.MessageBean>, errorCode: Long) {}

    open fun pickupSuccess(ids: Array<String>, message: MutableList<PickupResult.MessageBean>, totalCoin: Long) {}

    /**
     * Passes the call on to the success path without the dynamic id. Overriding this or the method
     * below cuts off onPickup and the three-argument pickupSuccess.
     */
    open fun pickupSuccess(dynamicId: Long, ids: Array<String>, message: List<PickupResult.MessageBean>, totalCoin: Long) {
        onPickupSuccess(ids, message, totalCoin)
    }

    /** A say-hi sent from dynamic dynamicId succeeded. */
    open fun onPickupSuccess(dynamicId: Long, ids: Array<String>, msgList: List<PickupResult.MessageBean>, totalCoin: Long) {
        // Chain: this calls pickupSuccess(dynamicId, ...), then onPickupSuccess(ids, ...), then
        // onPickup and pickupSuccess(ids, ...).
        pickupSuccess(dynamicId, ids, msgList, totalCoin)
    }

    open fun goToRechargeTask(url: String) = RechargeHelper().showRechargeDialog(context)

    open fun showFirstRechargeDialog(img: String) = RechargeHelper().showFirstRechargeDialog(context, img)

    open fun showEditPersonalDialog(msg: String) {
        AppContextUtil.showToast(msg)
    }

    open fun auditAvatar() = AuthDialogHelper.showAuditAvatarDialog(context, UIUtils.getString(R.string.audit_avatar_before_operate))

    open fun noAvatar() = AuthDialogHelper.showNoAvatarDialog(context, null, "editInpersonalPage")

    open fun showRealPersonAuthDialog() {
        // In check mode a different auth dialog replaces the real-person one.
        if (AppConfig.getInstance().isCheckMode) {
            AuthDialogHelper.showCheckModeAuthDialog(context)
        } else {
            AuthDialogHelper.showRealPersonAuthDialog(context)
        }
    }

    open fun onPickupFailed(errorCode: Int, errorTxt: String?) {
        // Codes that come with null or empty text show nothing by default; a subclass tells them
        // apart by errorCode.
        if (!errorTxt.isNullOrEmpty()) AppContextUtil.showToast(errorTxt)
    }

    open fun showRedEnvelope(id: String) {
        // The id becomes the reward's taskIds, and the event asks for the reward dialog.
        EventBus.getDefault().post(ShowRewardDialogEvent(RewardShowBean().also { it.taskIds = id }, true))
    }

    override fun onPickupSuccess(ids: Array<String>, msgList: List<PickupResult.MessageBean>, totalCoin: Long) {
        // Copied so the hooks get a list they may change. onPickup runs first, so its changes are
        // seen by pickupSuccess.
        val messages = msgList.toMutableList()
        onPickup(ids, messages, 0)
        pickupSuccess(ids, messages, totalCoin)
    }

    override fun showRedPacket(redPacketId: String) = showRedEnvelope(redPacketId)

    override fun showRecharge(url: String) = goToRechargeTask(url)

    override fun showPickupImage(img: String) = showFirstRechargeDialog(img)

    /**
     * These three outcomes carry no text, so a fixed code goes to onPickupFailed and the default
     * shows no toast.
     */
    override fun onPickupLimited() = onPickupFailed(60000, null)

    override fun onPickupBusy() = onPickupFailed(10013, null)

    override fun onPickupExpired() = onPickupFailed(60003, null)

    override fun showErrorMessage(msg: String) = showEditPersonalDialog(msg)

    override fun onFailure(code: Int, msg: String?) = onPickupFailed(code, msg)
}
