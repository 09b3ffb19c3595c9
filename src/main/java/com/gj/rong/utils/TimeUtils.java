package com.gj.rong.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Message times as the conversation list shows them. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Today: HH:mm; yesterday: "Yesterday HH:mm"; this year: MM-dd; else yyyy-MM-dd. 0 gives "". */
    public static String formatTime(long time, Context context) {
        // 0 and negative times both give "".
        if (time <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        if (DateUtils.isToday(time)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // If a day later is today, the time was yesterday.
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return "Yesterday " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Compared with the current year, not the year of yesterday.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** Whether the two times are more than interval ms apart. */
    public static boolean isOverInterval(long time, long lastTime, int interval) {
        // abs makes argument order irrelevant. Exactly interval apart is not over: 60000 apart
        // with interval 60000 gives false.
        return Math.abs(time - lastTime) > interval;
    }
}
