package com.gj.rong.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.gj.rong.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Asks to follow the user before chatting on (code 50203); follow runs with the user id. */
public class ChatGuideDialog {
    private final Activity activity;
    private final Function1<String, Unit> onFollow;
    private String uid;

    public ChatGuideDialog(Activity activity, Function1<String, Unit> onFollow) {
        this.activity = activity;
        this.onFollow = onFollow;
    }

    public ChatGuideDialog setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public void showGuide() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.chat_guide_follow)
                .setPositiveButton(R.string.chat_guide_follow_ok, (d, w) -> onFollow.invoke(uid))
                .setNegativeButton(R.string.pay_no_balance_cancel_dating, null)
                .show();
    }
}
