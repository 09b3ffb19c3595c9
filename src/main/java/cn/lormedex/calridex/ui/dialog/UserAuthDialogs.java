package cn.lormedex.calridex.ui.dialog;

import android.app.Activity;

import tv.zenlemex.core.util.AppContextUtil;

/** Asks the user to verify first when the server refuses an action for want of verification. */
public final class UserAuthDialogs {

    private UserAuthDialogs() {
    }

    public static void showRealPersonAuthDialog(Activity activity) {
        // Only a toast is shown, no dialog. The activity is not otherwise used, but when it is
        // null nothing is shown.
        if (activity != null) AppContextUtil.showToast("Please complete real-person verification first");
    }

    public static void showVoiceAndRealPeopleDialog(Activity activity) {
        if (activity != null) AppContextUtil.showToast("Please complete voice and real-person verification first");
    }
}
