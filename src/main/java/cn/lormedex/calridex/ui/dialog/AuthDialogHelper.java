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
        // The positive button opens the verification page from this activity. The negative button
        // only dismisses.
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

    /**
     * A context that is not an activity falls back to the current top activity. A null context, no
     * activity or a finishing one gives null, and every dialog here is then skipped without
     * notice.
     */
    private static Activity activityOf(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = context instanceof Activity ? (Activity) context
                : BaseApp.getCurrentActivity() == null ? null : BaseApp.getCurrentActivity().get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** A message with an OK button. */
    private static void showMessage(Context context, String msg) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.auth_live_ok, null).show();
    }

    /** The user has no avatar yet: msg tells why one is needed. from names the page asking. */
    public static void showNoAvatarDialog(Context context, String msg, String from) {
        showMessage(context, msg);
    }

    /** The profile must be completed first: msg tells what; from names the page asking. */
    public static void showEditInfoDialog(Context context, String msg, String from) {
        showMessage(context, msg);
    }

    /** The avatar is still being reviewed. */
    public static void showAuditAvatarDialog(Context context, String msg) {
        showMessage(context, msg);
    }

    /**
     * This and the next two show the same verification dialog as showAuthDialog.
     */
    public static void showRealPersonAuthDialog(Context context) {
        showAuthDialog(context);
    }

    public static void showRealPeopleAuthDialog(Context context) {
        showAuthDialog(context);
    }

    public static void showVoiceAndRealPeopleDialog(Context context) {
        showAuthDialog(context);
    }

    /** Check mode offers no verification. */
    public static void showRealPeopleDialog(Context context) {
        // This and showVoiceAuthDialog show only the check-mode notice, like showCheckModeDialog.
        showCheckModeDialog(context);
    }

    public static void showVoiceAuthDialog(Context context) {
        showCheckModeDialog(context);
    }

    /** The avatar is still under review: message says what waits for it. */
    public static void showAvatarAuditDialog(Activity activity, String message) {
        showTipDialog(activity, message);
    }

    public static void showCheckModeAuthDialog(Activity activity) {
        showCheckModeDialog(activity);
    }

    /** A female account must pass the review first. */
    public static void showFemaleAuditDialog(Activity activity) {
        // Unlike the Context methods, activity must not be null here: getString is called on it
        // before activityOf can check it.
        showTipDialog(activity, activity.getString(R.string.auth_female_audit_tip));
    }

    public static void showErrorDialog(Activity activity, String message) {
        showTipDialog(activity, message);
    }

    /** A message with an OK button. */
    public static void showTipDialog(Context context, String message) {
        showMessage(context, message);
    }
}
