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

    /**
     * Set only for dialogs built from a content view; 0 keeps the dialog's own width.
     */
    private int width;

    private NormalDialog(AlertDialog dialog, int gravity) {
        this.dialog = dialog;
        this.gravity = gravity;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
        // The width applies only when positive, and the height always wraps the content.
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The message view exists only once shown. Content-view dialogs pass gravity 0, so their
        // views are left alone.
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
        private View contentView;
        private int width;
        private boolean canceledOnTouchOutside = true;
        private float radius;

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

        /** A dialog of this view only, without message and buttons. */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /** The width of the dialog in pixels. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** Rounded corners (dp) of the content view's white background. */
        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public NormalDialog build() {
            // With a content view, the message, gravity, button texts and listeners are all
            // ignored. Only radius, width and touch-outside apply.
            if (contentView != null) {
                if (radius > 0) {
                    android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                    // This white fill replaces any background the view had, and only when radius >
                    // 0.
                    bg.setColor(0xFFFFFFFF);
                    // Converts dp to pixels. For example, 8 dp at density 3 gives 24 px.
                    bg.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
                    contentView.setBackground(bg);
                }
                AlertDialog viewDialog = new AlertDialog.Builder(context).setView(contentView).create();
                viewDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                NormalDialog normalDialog = new NormalDialog(viewDialog, 0);
                normalDialog.width = width;
                return normalDialog;
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(message).create();
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            final View.OnClickListener onConfirm = confirmListener;
            final View.OnClickListener onCancel = cancelListener;
            // Both buttons always appear, with the platform OK and Cancel labels when no text is
            // set. A click runs the listener with the button view, and then the dialog closes.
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
            // The Builder has no cancelable setting; use setCancelable on the built dialog.
            return new NormalDialog(alertDialog, gravity);
        }
    }
}
