package com.lormedex.calridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 账号在别处登录（被踢下线）的广播："action_user_offline"
 */
public class UserOffLineReceiver extends BroadcastReceiver {

    public static final String ACTION_USER_OFFLINE = "action_user_offline";

    public interface ReceiverCallback {
        void onChanged();
    }

    private ReceiverCallback callback;

    /**
     * Holds one callback; setting another replaces it.
     */
    public void setCallback(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a callback the broadcast is dropped, and any other action is ignored.
        if (callback != null && ACTION_USER_OFFLINE.equals(intent.getAction())) {
            callback.onChanged();
        }
    }
}
