package com.gj.basemodule.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.NetworkUtil;

/**
 * 监听网络连接变化并记录
 */
public final class NetWorkChangeManger {

    private final Context context;

    private NetWorkChangeManger(Context context) {
        // The application context, so the receiver never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static NetWorkChangeManger build(Context context) {
        return new NetWorkChangeManger(context);
    }

    public void registerNetWorkChange() {
        // Each call registers one more receiver that is never unregistered here. Two calls log
        // every change twice.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // CONNECTIVITY_ACTION is sticky, so this also runs once at registration with the
                // current state.
                LogUtils.info("NetWorkChangeManger", "network available: " + NetworkUtil.isNetworkAvailable(c));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
