package com.lormedex.calridex.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 通用对话框
 */
public final class DialogUtil {

    /**
     * Static helpers only; never instantiated.
     */
    private DialogUtil() {
    }

    /**
     * Shows a message with a positive and a negative button and returns the shown dialog, so the
     * caller can still change cancelability.
     */
    public static Dialog showConfirmDialog(Activity activity, int msgRes, int positiveRes, int negativeRes,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // show() builds and shows in one step, so the returned dialog is already on screen and
        // cancelable by default.
        return new AlertDialog.Builder(activity)
                .setMessage(msgRes)
                .setPositiveButton(positiveRes, positiveListener)
                .setNegativeButton(negativeRes, negativeListener)
                .show();
    }
}
