package com.gj.basemodule.storage;

import android.content.Context;
import android.content.SharedPreferences;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 登录会话信息（uid 等），登录接口返回后保存
 */
public final class SessionStore {

    private static final SessionStore INSTANCE = new SessionStore();

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; a get right after already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
