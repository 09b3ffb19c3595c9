package com.gj.basemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.cache.AccountManager;

/**
 * 登录状态变化广播（login_status_change_action）：已登录时回调 1，否则回调 0
 */
public class LoginStatusChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "login_status_change_action";

    private LoginStatusCallback callback;

    public void setCallback(LoginStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so the receiver may be registered for more than this one.
        if (callback != null && ACTION.equals(intent.getAction())) {
            // The intent's extras are not read; the state comes from AccountManager when the
            // broadcast arrives.
            callback.onLoginChange(AccountManager.getInstance().isLogin ? 1 : 0);
        }
    }

    public interface LoginStatusCallback {
        void onLoginChange(int type);
    }
}
