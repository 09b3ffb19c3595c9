package com.gj.basemodule.utils;

import android.content.Context;

/**
 * SharedPreferences 工具，默认文件为 cfg
 */
public final class SpUtil {

    public static final String DEFAULT_FILE = "cfg";

    private SpUtil() {
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously; a read right after already sees the new value.
        context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        // A missing key reads as "", never null. Unlike putString, the file must be named here.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
