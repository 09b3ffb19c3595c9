package com.zenlemex.chatpay.common.ui;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.zenlemex.chatpay.R;

/**
 * The "not enough coins" prompt (code 50203): it offers the recharge page. Billing itself is not
 * here; the recharge page is the native one (RechargeActivity).
 */
public class PayDialogHelper {

    public static final PayDialogHelper instance = new PayDialogHelper();
    /**
     * A single static stream shared by all callers. Being a PublishSubject, it gives a watcher
     * only balances published after it subscribed.
     */
    private static final io.reactivex.subjects.PublishSubject<String> BALANCE = io.reactivex.subjects.PublishSubject.create();

    /** The user's coin balance whenever it is learnt anew (see publishBalance). */
    public io.reactivex.Observable<String> observeBalance() {
        return BALANCE;
    }

    /** Tells the balance watchers the user's new coin balance. */
    public static void publishBalance(String coins) {
        // Null is dropped because RxJava 2 refuses null in onNext.
        if (coins != null) BALANCE.onNext(coins);
    }


    /**
     * @param from where the prompt comes from (2: video match); the recharge page is the same
     */
    public void show(BaseMFragmentActivity activity, int from) {
        // A finishing activity can no longer host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogBuilder.NormalDialogBuilder(activity)
                .setMessage(R.string.pay_no_balance_tip_dating)
                .setNegativeText(R.string.pay_no_balance_cancel_dating)
                .setPositiveText(R.string.pay_no_balance_recharge_dating)
                .setPositiveListener(v -> com.lormedex.calridex.recharge.RechargeActivity.start(activity))
                .build()
                .show();
    }

    /** The recharge prompt of a chat (from 0: the input, 1: the gift panel). */
    public void showRechargeDialog(BaseMFragmentActivity activity, int from) {
        show(activity, from);
    }

    /** The other user has no coins to pay for the chat: confirm sends on anyway. */
    public void showNoBalanceDialog(BaseMFragmentActivity activity, String name, android.view.View.OnClickListener onConfirm) {
        // Same guard as show(): nothing appears for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogBuilder.NormalDialogBuilder(activity)
                .setMessage(activity.getString(R.string.pay_no_balance_other, name))
                .setNegativeText(R.string.pay_no_balance_cancel_dating)
                .setPositiveText(R.string.pay_confirm)
                .setPositiveListener(onConfirm)
                .build()
                .show();
    }

    /** Chatting costs coins: confirm goes on. */
    public void showChargeTipDialog(BaseMFragmentActivity activity, android.view.View.OnClickListener onConfirm) {
        // Same guard as show(): nothing appears for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogBuilder.NormalDialogBuilder(activity)
                .setMessage(R.string.pay_charge_tip)
                .setNegativeText(R.string.pay_no_balance_cancel_dating)
                .setPositiveText(R.string.pay_confirm)
                .setPositiveListener(onConfirm)
                .build()
                .show();
    }

    /** The seconds left of a first-recharge offer, every second; none runs here, so it is empty. */
    public static io.reactivex.Observable<Long> countdown() {
        // Subscribers get onComplete straight away and never a tick.
        return io.reactivex.Observable.empty();
    }
}
