package cn.lormedex.calridex.ui.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.BaseApp;
import com.lormedex.calridex.R;

/**
 * 需要认证时的提示框（接口返回 60003）
 */
public final class AuthDialogHelper {

    private AuthDialogHelper() {
    }

    /** Asks for real-person verification and opens it on confirm. */
    public static void showAuthDialog(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.auth_live_required_tip)
                .setPositiveButton(R.string.auth_live_go_verify,
                        (dialog, which) -> ARouter.getInstance().build("/chat/RealVerifyActivity").navigation(activity))
                .setNegativeButton(R.string.auth_live_cancel, null)
                .show();
    }

    /** The dialog shown for 60003 outside check mode: it asks for real-person verification. */
    public static void showDefaultDialog(Context context) {
        showAuthDialog(context);
    }

    /** In check (review) mode verification is not offered: the dialog only tells the user. */
    public static void showCheckModeDialog(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.auth_live_check_mode_tip)
                .setPositiveButton(R.string.auth_live_ok, null)
                .show();
    }

    private static Activity activityOf(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context
                : BaseApp.getCurrentActivity() == null ? null : BaseApp.getCurrentActivity().get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
