package com.gj.basemodule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class DateFormatUtil {

    /** 通话记录时间，如 2021-03-05 14:08:09（前 16 位精确到分钟） */
    public static final String CALL_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtil() {
    }

    public static String format(long timeMillis, String pattern) {
        // A new formatter on every call, because SimpleDateFormat keeps state while formatting and
        // must not be shared between threads. Uses the device's locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
