package com.gj.basemodule.cache;

import android.content.Context;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * Settings kept on the device.
 */
public final class AppLocalConfig {

    private static final AppLocalConfig INSTANCE = new AppLocalConfig();

    public static AppLocalConfig getInstance() {
        return INSTANCE;
    }

    /** 1: the speed-dating entry opens the match screen directly; 0: the server is asked first. */
    public int getVideoMatchMode() {
        return AppContextUtil.getContext().getSharedPreferences("app_local_config", Context.MODE_PRIVATE)
                .getInt("videoMatchMode", 0);
    }
}
