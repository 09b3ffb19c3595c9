package com.gj.basemodule.utils;

import android.os.Build;

/**
 * 设备信息
 */
public final class ChatInitializer {

    private ChatInitializer() {
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
