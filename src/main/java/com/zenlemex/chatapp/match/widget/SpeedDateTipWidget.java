package com.zenlemex.chatapp.match.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.sudui.jiaoyou.R;

/**
 * Explains what speed dating is.
 */
public class SpeedDateTipWidget {

    /**
     * Needs an Activity with an AppCompat theme; the appcompat AlertDialog cannot show from a
     * plain application context.
     */
    private final Context context;

    public SpeedDateTipWidget(Context context) {
        this.context = context;
    }

    public void show() {
        // The button's listener is null, so a tap only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.speed_date_tip_title_chat)
                .setMessage(R.string.speed_date_tip_message_chat)
                .setPositiveButton(R.string.speed_date_tip_ok_chat, null)
                .show();
    }
}
