package com.lormedex.calridex.utils.log;

import tv.zenlemex.core.log.LogUtils;

/**
 * 应用日志，写入 LogUtils
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * Tagless messages go out under "AppLog". Every overload ends in LogUtils.info.
     */
    public static void info(String msg) {
        log("AppLog", msg);
    }
}
