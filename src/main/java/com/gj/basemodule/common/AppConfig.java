package com.gj.basemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置，保存在本地（app_config）
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();
    private SharedPreferences sp;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }
}
