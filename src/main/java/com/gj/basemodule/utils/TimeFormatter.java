package com.gj.basemodule.utils;

import java.util.Locale;

/** Formats durations for display. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatSeconds(int seconds) {
        // Negative input counts as 0.
        int s = Math.max(seconds, 0);
        // 3725 s gives 1 h, 2 min, 5 s, shown as "1:02:05"; 125 s shows as "2:05".
        int h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%d:%02d", m, sec);
    }

    /** A call length in seconds as m:ss (h:mm:ss past an hour). */
    public static String formatDuration(int seconds) {
        // 59 s gives "0:59" and 3600 s gives "1:00:00".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%d:%02d", m, s);
    }

    /** Minutes as h:mm (2 hours 5 minutes give 2:05). */
    public static String format(int minutes) {
        int m = Math.max(minutes, 0);
        // Hours don't wrap at 24: 1500 minutes give "25:00". Negative input counts as 0.
        return String.format(Locale.US, "%d:%02d", m / 60, m % 60);
    }
}
