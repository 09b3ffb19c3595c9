package com.gj.rong.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IntimacyInfo;
import com.gj.rong.R;

/** The intimacy with the chat's user: value and level. */
public class IntimacyDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public IntimacyDialog(Activity activity) {
        this.activity = activity;
    }

    public void showIntimacy(IntimacyInfo info, IMUserInfo user) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(user == null ? null : user.nickname)
                .setMessage(activity.getString(R.string.intimacy_item_tips, info.getIntimacy()))
                .setPositiveButton(R.string.pay_confirm, null)
                .show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
