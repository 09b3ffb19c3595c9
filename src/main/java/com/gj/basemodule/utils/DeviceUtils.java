package com.gj.basemodule.utils;

import android.content.pm.PackageManager;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 设备上未安装微信或 QQ 时隐藏对应的登录入口
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isWechatLoginHidden() {
        return !isInstalled("com.tencent.mm");
    }

    public static boolean isQqLoginHidden() {
        return !isInstalled("com.tencent.mobileqq");
    }

    /**
     * On Android 11 and later, another app reads as not installed unless the manifest declares it
     * visible.
     */
    private static boolean isInstalled(String packageName) {
        try {
            AppContextUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
