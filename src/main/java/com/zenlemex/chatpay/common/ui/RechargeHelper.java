package com.zenlemex.chatpay.common.ui;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.WebConstants;
import com.lormedex.calridex.event.OnShowHalfRechargeDialogEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the half-page recharge over the current screen (the main page shows it on
 * OnShowHalfRechargeDialogEvent).
 */
public class RechargeHelper {

    public void show(BaseMFragmentActivity activity) {
        // This only posts an event. Nothing opens unless a subscriber is registered at that
        // moment, because a plain post is not kept for later ones.
        EventBus.getDefault().post(new OnShowHalfRechargeDialogEvent(
                WebConstants.getFullWebMDomain(WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF), 0));
    }

    public void showRechargeDialog(BaseMFragmentActivity activity) {
        show(activity);
    }

    /** The first-recharge offer, img being its picture: the same recharge page. */
    public void showFirstRecharge(BaseMFragmentActivity activity, String img) {
        show(activity);
    }

    public void showFirstRechargeDialog(BaseMFragmentActivity activity, String img) {
        show(activity);
    }
}
