package com.gj.basemodule.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限检查
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Same answer as DisplayUtil.getScreenWidth.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNotificationEnabled(Context context) {
        // False when the user has turned off notifications for the whole app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Alias of isNotificationEnabled.
        return isNotificationEnabled(context);
    }

    /** Channels are not used by the app: enabled when notifications are. */
    public static boolean isNotificationChannelEnabled(Context context) {
        return isNotificationEnabled(context);
    }
}
