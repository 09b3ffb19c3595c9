package tv.zenlemex.core.log;

/**
 * 简短的日志入口，写到 LogUtils
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Same as LogUtils.d: debug level, no save flag.
     */
    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
