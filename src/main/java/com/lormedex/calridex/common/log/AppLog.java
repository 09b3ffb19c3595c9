package com.lormedex.calridex.common.log;

import tv.zenlemex.core.log.LogUtils;

/** The app's debug log. */
public final class AppLog {
    private AppLog() {
    }

    /**
     * Debug level, through LogUtils.d.
     */
    public static void log(String tag, String message) {
        LogUtils.d(tag, message);
    }
}
