package com.gj.basemodule.utils;

import android.content.Context;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 应用级键值存储
 */
public final class StorageUtils {

    /**
     * A file separate from SpUtil's cfg, so the same key can hold different values in the two
     * stores.
     */
    private static final String NAME = "storage";

    private StorageUtils() {
    }

    public static void put(String key, String value) {
        AppContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String key) {
        // A missing key reads as "".
        return AppContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
