package com.lormedex.calridex.ui;

import android.app.AlertDialog;
import android.content.Context;

/** A plain message dialog with one OK button. */
public class TipDialog extends AlertDialog {

    protected TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolved at once; setting it twice keeps the last one.
         */
        public Builder setMessage(int messageRes) {
            message = context.getString(messageRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipDialog build() {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // android.R.string.ok gives the OK text in the device language. The button only
            // dismisses the dialog.
            dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> d.dismiss());
            return dialog;
        }
    }
}
