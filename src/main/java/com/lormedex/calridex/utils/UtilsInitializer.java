package com.lormedex.calridex.utils;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 工具库初始化：日志
 */
public final class UtilsInitializer {

    private UtilsInitializer() {
    }

    public static void init(Context context) {
        // Each call adds one more adapter, so init must run only once or every log line repeats.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
