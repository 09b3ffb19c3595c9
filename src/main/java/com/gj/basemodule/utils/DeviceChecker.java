package com.gj.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 权限申请的冷却：同一权限 48 小时内只申请一次
 */
public final class DeviceChecker {

    private static final long COOLING_MILLIS = 48 * 60 * 60 * 1000L;

    private DeviceChecker() {
    }

    /**
     * 可以申请时记下本次申请的时间
     */
    public static boolean canRequestPermission(String permission) {
        SharedPreferences sp = AppContextUtil.getContext().getSharedPreferences("permission_cooling", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - sp.getLong(permission, 0) < COOLING_MILLIS) {
            return false;
        }
        sp.edit().putLong(permission, now).apply();
        return true;
    }
}
