package com.gj.basemodule.utils;

import android.text.TextUtils;

/**
 * 杂项工具
 */
public final class Utils {

    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private Utils() {
    }

    /**
     * "true"（不区分大小写）或非 0 的整数为真，其他（包括 null、空串）为假
     */
    /** "1" or "true" (any case) is true. */
    public static boolean getBooleanFlag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean strBool(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        try {
            return Integer.parseInt(v) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 两次点击间隔不到 500 毫秒时为快速点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    /** A click less than intervalMillis after the last one. */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /**
     * Whether the room is a social (voice) live room, opened by rid alone. Social rooms come with the
     * going-live issues; until then every room is a video room.
     */
    public static boolean isSocialLive(long rid) {
        return false;
    }

    /** The image of a level: the asset named by the prefix (e.g. anchor_level_) and the level. */
    public static String getLevelImageResourceUri(String prefix, int level) {
        return "file:///android_asset/level/" + prefix + level + ".png";
    }

    /** The wealth (user) level icon. */
    public static String getWealthLevelUrl(int level) {
        return getLevelImageResourceUri("user_level_", level);
    }

    /** The anchor level icon. */
    public static String getModeratorLevelUrl(int level) {
        return getLevelImageResourceUri("anchor_level_", level);
    }
}
