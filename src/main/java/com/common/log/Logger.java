package com.common.log;

import android.util.Log;

/**
 * Tagged logging: Logger.tag(TAG).debug(...) / .error(...), written to the Android log.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Makes a new Logger on each call; it holds only the tag.
     */
    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
