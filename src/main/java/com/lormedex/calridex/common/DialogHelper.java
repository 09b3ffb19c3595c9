package com.lormedex.calridex.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * 常用对话框
 */
public final class DialogHelper {

    private static final int LOADING_PADDING_DP = 24;

    private DialogHelper() {
    }

    /**
     * 显示不可取消的加载框，由调用方关闭
     *
     * @return 加载框；页面已结束时不显示
     */
    public static AlertDialog showLoading(Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        // dp to pixels. For example, 24 dp at density 3.0 gives 72 px of padding on each side.
        int padding = (int) (LOADING_PADDING_DP * activity.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        // Not cancelable, so back and outside taps do nothing. The caller must dismiss the
        // returned dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(progressBar)
                .setCancelable(false)
                .create();
        // A finishing activity gets the dialog created but never shown. It is still returned, so
        // callers can dismiss it without a check.
        if (!activity.isFinishing()) {
            dialog.show();
            // Shrinks the window to the spinner instead of the default dialog width.
            Window window = dialog.getWindow();
            if (window != null) {
                // Done after show(); the dialog's window is set up only once it is shown.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }
}
