package com.zenlemex.chatapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.zenlemex.core.log.LogUtils;

/**
 * Watches screen off, screen on and unlock while the main page lives; it only logs them.
 */
public class OnePixelReceiver extends BroadcastReceiver {

    private static final String TAG = "OnePixelReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action tells which of the screen events arrived; nothing else is done with it.
        LogUtils.info(TAG, "screen state: " + intent.getAction());
    }
}
