package com.zenlemex.chatapp.friends

import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.friends.model.PickupResult
import tv.zenlemex.core.util.AppContextUtil

/**
 * A say-hi outcome (IPickupView, from PickupHelper.dealPickResult) turned into hooks a screen
 * overrides as it needs: success, recharge, red envelope, failure. Without an override a hook
 * does nothing, failures show their message.
 */
open class PickupViewImp<T>(open val context: BaseMFragmentActivity) : IPickupView<T> {

    /** Every successful say-hi, also one sent from a dynamic. */
    open fun onPickup(ids: Array<String>, messages: MutableList<PickupResult.MessageBean>, errorCode: Long) {}

    open fun pickupSuccess(ids: Array<String>, message: MutableList<PickupResult.MessageBean>, totalCoin: Long) {}

    open fun pickupSuccess(dynamicId: Long, ids: Array<String>, message: List<PickupResult.MessageBean>, totalCoin: Long) {
        onPickupSuccess(ids, message, totalCoin)
    }

    /** A say-hi sent from dynamic dynamicId succeeded. */
    open fun onPickupSuccess(dynamicId: Long, ids: Array<String>, msgList: List<PickupResult.MessageBean>, totalCoin: Long) {
        pickupSuccess(dynamicId, ids, msgList, totalCoin)
    }

    open fun goToRechargeTask(url: String) {}

    open fun showFirstRechargeDialog(img: String) {}

    open fun showEditPersonalDialog(msg: String) {
        AppContextUtil.showToast(msg)
    }

    open fun auditAvatar() {}

    open fun noAvatar() {}

    open fun showRealPersonAuthDialog() {}

    open fun onPickupFailed(errorCode: Int, errorTxt: String?) {
        if (!errorTxt.isNullOrEmpty()) AppContextUtil.showToast(errorTxt)
    }

    open fun showRedEnvelope(id: String) {}

    override fun onPickupSuccess(ids: Array<String>, msgList: List<PickupResult.MessageBean>, totalCoin: Long) {
        val messages = msgList.toMutableList()
        onPickup(ids, messages, 0)
        pickupSuccess(ids, messages, totalCoin)
    }

    override fun showRedPacket(redPacketId: String) = showRedEnvelope(redPacketId)

    override fun showRecharge(url: String) = goToRechargeTask(url)

    override fun showPickupImage(img: String) = showFirstRechargeDialog(img)

    override fun onPickupLimited() = onPickupFailed(60000, null)

    override fun onPickupBusy() = onPickupFailed(10013, null)

    override fun onPickupExpired() = onPickupFailed(60003, null)

    override fun showErrorMessage(msg: String) = showEditPersonalDialog(msg)

    override fun onFailure(code: Int, msg: String?) = onPickupFailed(code, msg)
}
