package com.log.core;

/**
 * 日志输出，交给 com.orhanobut.logger
 */
public final class Logger {

    private Logger() {
    }

    public static void error(Throwable throwable, String message) {
        com.orhanobut.logger.Logger.e(throwable, message);
    }

    public static void log(String message, Object... args) {
        // args are format arguments for message.
        com.orhanobut.logger.Logger.d(message, args);
    }
}
