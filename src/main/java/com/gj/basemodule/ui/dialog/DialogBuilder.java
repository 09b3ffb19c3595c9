package com.gj.basemodule.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * 通用对话框：标题、内容、确定和取消按钮，由 {@link NormalDialogBuilder} 创建
 */
public class DialogBuilder {

    private final AlertDialog dialog;

    private DialogBuilder(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
        // The message view exists once the dialog is shown; links in the message need this to be
        // clickable.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class NormalDialogBuilder {

        private final Context context;
        private boolean cancelable = true;
        private int titleRes;
        private CharSequence message;
        private int positiveTextRes;
        private int negativeTextRes;
        private View.OnClickListener positiveListener;

        public NormalDialogBuilder(Context context) {
            this.context = context;
        }

        public NormalDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NormalDialogBuilder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /**
         * 内容中的 ClickableSpan 可以点击
         */
        public NormalDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public NormalDialogBuilder setPositiveText(int textRes) {
            this.positiveTextRes = textRes;
            return this;
        }

        public NormalDialogBuilder setNegativeText(int textRes) {
            this.negativeTextRes = textRes;
            return this;
        }

        /**
         * 点击确定时回调（参数为确定按钮），之后对话框关闭
         */
        public NormalDialogBuilder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(cancelable)
                    .setMessage(message);
            if (titleRes != 0) {
                builder.setTitle(titleRes);
            }
            if (negativeTextRes != 0) {
                // 取消按钮只关闭对话框
                builder.setNegativeButton(negativeTextRes, null);
            }
            final AlertDialog alertDialog = builder.create();
            final View.OnClickListener listener = positiveListener;
            if (positiveTextRes != 0) {
                // Set on the created dialog, so the listener can be handed the button view.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveTextRes), (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(alertDialog.getButton(which));
                    }
                });
            }
            return new DialogBuilder(alertDialog);
        }
    }
}
