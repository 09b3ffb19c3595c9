package com.gj.basemodule.utils;

import com.gj.basemodule.cache.AccountManager;

/**
 * 权限申请冷却：被拒绝后一段时间内不再申请
 */
public final class PermissionCoolingUtil {

    private PermissionCoolingUtil() {
    }

    /**
     * 同一权限 48 小时内只申请一次；可以申请时记下本次申请时间
     */
    public static boolean canRequest(String permission) {
        // Records the request time when it answers true, so call it only right before requesting.
        return DeviceChecker.canRequestPermission(permission);
    }

    /**
     * 定位权限被拒后保存了冷却结束时间（毫秒），未到该时间时不再申请
     */
    public static boolean canRequestLocation() {
        // Compared with the wall clock. A time equal to the stored end already allows the request.
        return System.currentTimeMillis() >= AccountManager.getInstance().getLocationPermissionCoolingTime();
    }
}
