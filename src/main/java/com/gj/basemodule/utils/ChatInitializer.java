package com.gj.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tv.zenlemex.core.log.LogUtils;

/**
 * 设备信息；离开页面时的收尾
 */
public final class ChatInitializer {

    private ChatInitializer() {
    }

    /**
     * 进入首页时记下设备信息
     */
    public static void init() {
        LogUtils.info("ChatInitializer", getDeviceInfo());
    }

    public static String getDeviceInfo() {
        // Manufacturer, model and release, separated by spaces.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 离开页面时收起软键盘
     */
    public static void onExit(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the keyboard
        // is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0: the keyboard is hidden whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
