/*
 * Service that, while it exists, listens on MessageBus for the "onChatMatch" topic and logs each
 * message's data. It offers no binding.
 */
package com.lormedex.calridex;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import tv.zenlemex.core.log.LogUtils;

import tv.zenlemex.core.message.MessageBus;
import tv.zenlemex.core.message.MessageInfo;
import tv.zenlemex.core.message.MessageListener;

/**
 * desc   : 主服务
 */

public class MainService extends Service implements MessageListener {
    private static final String TAG = "MainService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate ----- ");
        // Registered here and unregistered in onDestroy with the same topic and instance, so
        // messages arrive only during the service's lifetime.
        MessageBus.getInstance().register("onChatMatch", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().unregister("onChatMatch", this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService gives clients no binder; the service is meant to be
        // started, not bound.
        return null;
    }

    @Override
    public void onMessageReceive(MessageInfo messageInfo) {
        LogUtils.d(TAG, "onMessageReceive  messageInfo ----- " + messageInfo.data);
    }

    class ServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
