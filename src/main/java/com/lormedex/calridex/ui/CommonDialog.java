package com.lormedex.calridex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A plain message dialog: title, message and an optional button that closes it. */
public final class CommonDialog {

    /**
     * Never instantiated; dialogs come from Builder.
     */
    private CommonDialog() {
    }

    public static final class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        /**
         * Applies to the message text only, not the title.
         */
        private int gravity = Gravity.START;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String positiveText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The gravity of the message text. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public AlertDialog create() {
            TextView messageView = new TextView(context);
            // 20dp in pixels: at density 3 this is 60px on the sides and 30px on top.
            int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
            messageView.setPadding(padding, padding / 2, padding, 0);
            messageView.setGravity(gravity);
            messageView.setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(messageView)
                    .setCancelable(cancelable);
            // With no positive text the dialog has no button, and it closes only by back or an
            // outside touch, if those are allowed.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> dialog.dismiss());
            }
            AlertDialog dialog = builder.create();
            // Set on the built dialog, because AlertDialog.Builder has no setter for it.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
