package com.gj.basemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener on every connectivity change whether wifi, mobile data or no network is up.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public interface OnNetChangeListener {
        void wifiConnected();

        void noConnected();

        void gprsConnected();
    }

    private OnNetChangeListener listener;

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, connectivity is not even queried.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.noConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.wifiConnected();
        } else {
            // Any connected type other than wifi, ethernet included, is reported as mobile data.
            listener.gprsConnected();
        }
    }
}
