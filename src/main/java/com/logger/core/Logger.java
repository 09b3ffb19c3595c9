package com.logger.core;

import tv.zenlemex.core.log.LogUtils;

/**
 * A small logger: Logger.debug(msg), or Logger.tag(tag).error(msg); written to LogUtils.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void debug(String msg) {
        // Always tagged "Logger"; use tag(..).error for a chosen tag.
        LogUtils.d("Logger", msg);
    }

    public void error(String msg) {
        LogUtils.e(tag, msg);
    }
}
