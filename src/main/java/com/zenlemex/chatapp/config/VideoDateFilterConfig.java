package com.zenlemex.chatapp.config;

import android.content.Context;
import android.content.SharedPreferences;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * The video-date page's filter (city only, or everyone), kept in preferences.
 */
public class VideoDateFilterConfig {

    /**
     * Holds no state of its own; every read and write goes through preferences.
     */
    private static final VideoDateFilterConfig INSTANCE = new VideoDateFilterConfig();

    public static VideoDateFilterConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("video_date_filter", Context.MODE_PRIVATE);
    }

    public boolean isSameCity() {
        // Defaults to false (everyone) until set.
        return prefs().getBoolean("sameCity", false);
    }

    public void setSameCity(boolean sameCity) {
        // apply() writes asynchronously, but later reads in this process already see the new
        // value.
        prefs().edit().putBoolean("sameCity", sameCity).apply();
    }

    public boolean hasFilter() {
        return isSameCity();
    }
}
