package tv.zenlemex.core.log;

import android.util.Log;

/**
 * 日志工具。带 save 参数的方法在 save 为 true 时以 info 级别输出，便于上报时查找
 */
public final class LogUtils {

    /**
     * The save flag is honoured only by d, debug, log and verbose, where it raises output to info.
     * i, w, e, info, warn and error ignore it.
     */
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, boolean save) {
        log(tag, msg, save);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * save is ignored; the output is always info.
     */
    public static void i(String tag, String msg, boolean save) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * save is ignored; the output is always warn.
     */
    public static void w(String tag, String msg, boolean save) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * true gives info and false gives debug, so saved lines stand out when logs are filtered.
     */
    public static void log(String tag, String msg, boolean save) {
        if (save) {
            Log.i(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, boolean save) {
        log(tag, msg, save);
    }

    public static void info(String tag, String msg, boolean save) {
        Log.i(tag, msg);
    }

    /**
     * Saved lines go to info, the rest to verbose.
     */
    public static void verbose(String tag, String msg, boolean save) {
        if (save) {
            Log.i(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, boolean save) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, boolean save) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg, boolean save) {
        Log.w(tag, msg);
    }
}
