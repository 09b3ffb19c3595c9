package com.gj.basemodule.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * 确定/取消对话框：点确定或取消时先回调对应的监听（参数为按钮），然后关闭
 */
public class NormalDialog {

    private final AlertDialog dialog;
    private final int gravity;

    private NormalDialog(AlertDialog dialog, int gravity) {
        this.dialog = dialog;
        this.gravity = gravity;
    }

    public void show() {
        dialog.show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null && gravity != 0) {
            messageView.setGravity(gravity);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final Context context;
        private CharSequence message;
        private int gravity;
        private CharSequence confirmText;
        private CharSequence cancelText;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** 内容的对齐方式（Gravity 常量，如 3 为 LEFT） */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setConfirmText(int textRes) {
            this.confirmText = context.getString(textRes);
            return this;
        }

        public Builder setCancelText(int textRes) {
            this.cancelText = context.getString(textRes);
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public NormalDialog build() {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(message).create();
            final View.OnClickListener onConfirm = confirmListener;
            final View.OnClickListener onCancel = cancelListener;
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    confirmText != null ? confirmText : context.getString(android.R.string.ok), (d, which) -> {
                        if (onConfirm != null) {
                            onConfirm.onClick(alertDialog.getButton(which));
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    cancelText != null ? cancelText : context.getString(android.R.string.cancel), (d, which) -> {
                        if (onCancel != null) {
                            onCancel.onClick(alertDialog.getButton(which));
                        }
                    });
            return new NormalDialog(alertDialog, gravity);
        }
    }
}
