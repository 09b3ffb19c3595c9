package com.gj.basemodule.cache;

import android.content.Context;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * Settings kept on the device.
 */
public final class AppLocalConfig {

    /**
     * Created when the class loads. prefs() needs the app context only on first use.
     */
    private static final AppLocalConfig INSTANCE = new AppLocalConfig();

    public static AppLocalConfig getInstance() {
        return INSTANCE;
    }

    private android.content.SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("app_local_config", Context.MODE_PRIVATE);
    }

    /** Teen mode, as the teen-mode screens set it in AccountManager. */
    public boolean isTeenMode() {
        // Reads AccountManager, not this file's prefs. Change it with
        // AccountManager.setTeenModeEnabled.
        return AccountManager.getInstance().isTeenMode;
    }

    /** 1: the speed-dating card opens speed dating directly when no call is going on. */
    public int getSpeedDatingType() {
        // 0 when never set.
        return prefs().getInt("speedDatingType", 0);
    }

    /** Whether the user's own gifts go on the friends page's gift broadcast. */
    public boolean getShowSelfOnBroadcast() {
        // Defaults to true: own gifts are shown until this is turned off.
        return prefs().getBoolean("showSelfOnBroadcast", true);
    }

    /** 1: the speed-dating entry opens the match screen directly; 0: the server is asked first. */
    public int getVideoMatchMode() {
        // The same "app_local_config" file as prefs(). The default 0 means the server is asked
        // first.
        return AppContextUtil.getContext().getSharedPreferences("app_local_config", Context.MODE_PRIVATE)
                .getInt("videoMatchMode", 0);
    }
}
