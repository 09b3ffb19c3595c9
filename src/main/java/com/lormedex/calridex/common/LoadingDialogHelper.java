package com.lormedex.calridex.common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;

/** One loading dialog at a time, shown over an activity while its request runs. */
public final class LoadingDialogHelper {

    /**
     * At most one dialog at a time, held statically until dismissed, together with the activity it
     * was built on.
     */
    private static AlertDialog dialog;

    private LoadingDialogHelper() {
    }

    /** Shows the loading dialog; the requests in disposables end with the page, not with it. */
    public static void show(Activity activity, CompositeDisposable disposables) {
        // Any earlier dialog closes first, so two loading dialogs never stack.
        dismiss();
        if (activity != null) dialog = DialogHelper.showLoading(activity);
    }

    public static void dismiss() {
        AlertDialog current = dialog;
        // The field is cleared before dismissing. A dialog that is not showing is simply dropped.
        dialog = null;
        if (current != null && current.isShowing()) current.dismiss();
    }
}
