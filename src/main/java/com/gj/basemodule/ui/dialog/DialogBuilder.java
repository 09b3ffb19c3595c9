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
    private final int messageGravity;

    /**
     * Instances come only from NormalDialogBuilder.build().
     */
    private DialogBuilder(AlertDialog dialog, int messageGravity) {
        this.dialog = dialog;
        this.messageGravity = messageGravity;
    }

    public void show() {
        dialog.show();
        // The message view exists once the dialog is shown; links in the message need this to be
        // clickable.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // 0 keeps the alignment the dialog's layout already has.
            if (messageGravity != 0) {
                messageView.setGravity(messageGravity);
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class NormalDialogBuilder {

        private final Context context;
        /**
         * Both default to true, so a new dialog closes on back and on a touch outside.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean singleButton;
        private int titleRes;
        private CharSequence message;
        private int messageGravity;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View.OnClickListener positiveListener;
        private View customView;

        public NormalDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Left and right buttons are set on the created dialog after the cancel and confirm
         * buttons, so when given they take over those two slots.
         */
        private CharSequence leftText;
        private CharSequence rightText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public NormalDialogBuilder setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        /** The left (negative) button: it closes the dialog after its listener. */
        public NormalDialogBuilder setLeftButtonText(int textRes) {
            leftText = context.getString(textRes);
            return this;
        }

        /** The right (positive) button: it closes the dialog after its listener. */
        public NormalDialogBuilder setRightButtonText(int textRes) {
            rightText = context.getString(textRes);
            return this;
        }

        /**
         * This listener is also used by the cancel button from setNegativeText or setCancelText.
         */
        public NormalDialogBuilder setLeftButtonListener(View.OnClickListener listener) {
            leftListener = listener;
            return this;
        }

        public NormalDialogBuilder setRightButtonListener(View.OnClickListener listener) {
            rightListener = listener;
            return this;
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

        public NormalDialogBuilder setMessage(int messageRes) {
            // getText keeps the resource's styled and clickable spans, which getString would drop.
            return setMessage(context.getText(messageRes));
        }

        /** 内容的对齐方式，如 Gravity.START */
        /** Room for the message: the dialog's message wraps as it needs, so nothing to set. */
        public NormalDialogBuilder setLines(int lines) {
            return this;
        }

        public NormalDialogBuilder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public NormalDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** 为 true 时只有确定按钮 */
        public NormalDialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /** 用自定义的内容视图 */
        public NormalDialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public NormalDialogBuilder setPositiveText(int textRes) {
            return setConfirmText(context.getString(textRes));
        }

        public NormalDialogBuilder setPositiveText(CharSequence text) {
            return setConfirmText(text);
        }

        public NormalDialogBuilder setConfirmText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public NormalDialogBuilder setNegativeText(int textRes) {
            return setCancelText(context.getString(textRes));
        }

        public NormalDialogBuilder setCancelText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** 同 setPositiveListener；未设置确定文字时按钮显示"确定" */
        public NormalDialogBuilder setOnConfirmClickListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        /** 同 setPositiveListener */
        public NormalDialogBuilder setPositiveClickListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        /**
         * 点击确定时回调（参数为确定按钮），之后对话框关闭
         */
        public NormalDialogBuilder setNegativeListener(View.OnClickListener listener) {
            // This writes the same field as setLeftButtonListener, so the later call wins.
            return setLeftButtonListener(listener);
        }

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
            if (customView != null) {
                builder.setView(customView);
            }
            // Without cancel text, or with singleButton set, there is no cancel button here.
            if (negativeText != null && !singleButton) {
                // 取消按钮先回调监听（如有），再关闭对话框
                final View.OnClickListener negative = leftListener;
                builder.setNegativeButton(negativeText, negative == null ? null : (dialog, which) ->
                        negative.onClick(((AlertDialog) dialog).getButton(which)));
            }
            final AlertDialog alertDialog = builder.create();
            // A touch outside closes the dialog only when it is also cancelable.
            alertDialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            final View.OnClickListener listener = positiveListener;
            CharSequence confirm = positiveText;
            // A listener without text still gets a button with the platform OK label. With neither
            // text nor listener, there is no confirm button.
            if (confirm == null && listener != null) {
                confirm = context.getString(android.R.string.ok);
            }
            if (confirm != null) {
                // Set on the created dialog, so the listener can be handed the button view.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, (dialog, which) -> {
                    if (listener != null) {
                        // which is BUTTON_POSITIVE here, so the listener gets the confirm button
                        // view; the dialog closes after it returns.
                        listener.onClick(alertDialog.getButton(which));
                    }
                });
            }
            // This replaces the cancel button made above, even when singleButton is set.
            if (leftText != null) {
                final View.OnClickListener left = leftListener;
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, (dialog, which) -> {
                    if (left != null) left.onClick(alertDialog.getButton(which));
                });
            }
            // This replaces the confirm button, with its text and listener; it is skipped when
            // singleButton is set.
            if (rightText != null && !singleButton) {
                final View.OnClickListener right = rightListener;
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, (dialog, which) -> {
                    if (right != null) right.onClick(alertDialog.getButton(which));
                });
            }
            return new DialogBuilder(alertDialog, messageGravity);
        }
    }
}
