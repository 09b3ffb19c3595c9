package com.gj.basemodule.utils;

import tv.zenlemex.core.log.LogUtils;

/** Logs, into the file log too when save is true. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        LogUtils.d(tag, message);
    }

    public static void i(String tag, String message) {
        LogUtils.i(tag, message);
    }

    public static void log(String tag, String message, boolean save) {
        // save is passed through; only this info-level call can also write to the file log.
        LogUtils.i(tag, message, save);
    }

    public static void debug(String tag, String message) {
        // Alias of d.
        LogUtils.d(tag, message);
    }

    public static void info(String tag, String message) {
        // Alias of i.
        LogUtils.i(tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtils.w(tag, message);
    }

    public static void error(String tag, String message) {
        LogUtils.e(tag, message);
    }
}
