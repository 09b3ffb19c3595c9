package com.gj.basemodule.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 桌面图标角标：保存当前数字，并按启动器通用的广播（com.android.launcher.action.UPDATE_BADGE 等）通知
 */
public final class BadgeUtil {

    private static final String SP_FILE = "badge";

    private BadgeUtil() {
    }

    public static void setBadgeCount(int count, Context context) {
        // Clamped to 0-99: -3 becomes 0 and 150 becomes 99.
        int badge = Math.max(0, Math.min(count, 99));
        // Saved before the launcher lookup, so getBadgeCount returns the new count even when no
        // broadcast is sent.
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putInt("count", badge).apply();
        String launcher = getLauncherClassName(context);
        // With no launch activity there is nothing to badge. The count stays saved.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badge);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The launcher matches the badge to this launch activity's class name.
        intent.putExtra("badge_count_class_name", launcher);
        context.sendBroadcast(intent);
    }

    public static int getBadgeCount(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getInt("count", 0);
    }

    private static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        ComponentName component = launch.getComponent();
        return component == null ? null : component.getClassName();
    }
}
