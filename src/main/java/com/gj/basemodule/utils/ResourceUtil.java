package com.gj.basemodule.utils;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 读取应用资源
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int resId) {
        // Resolved against the application context, so an activity's own configuration is not
        // applied.
        return AppContextUtil.getContext().getString(resId);
    }
}
