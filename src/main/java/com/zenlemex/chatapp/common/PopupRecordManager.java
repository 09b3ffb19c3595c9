package com.zenlemex.chatapp.common;

import android.content.Context;
import android.content.SharedPreferences;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * Remembers, per user id, which start-up popups of the friends page were shown already: the heart
 * recommendation (recommend-users dialog) and the make-money guide are shown once per user.
 */
public final class PopupRecordManager {

    private static final PopupRecordManager INSTANCE = new PopupRecordManager();

    public static PopupRecordManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // One private file serves all users, and each key carries the uid.
        return AppContextUtil.getContext().getSharedPreferences("popup_record", Context.MODE_PRIVATE);
    }

    /** The heart recommendation (recommend-users dialog) was shown to this user. */
    public boolean isHeartShown(String uid) {
        // For example, uid 42 uses the key "heart_42". A null uid gives "heart_null".
        return prefs().getBoolean("heart_" + uid, false);
    }

    /**
     * This writes the same key that isHeartShown reads.
     */
    public void setRecommendShown(String uid) {
        // apply writes in the background, but a read right after still sees true from memory.
        prefs().edit().putBoolean("heart_" + uid, true).apply();
    }

    public boolean isMakeMoneyShown(String uid) {
        return prefs().getBoolean("make_money_" + uid, false);
    }

    public void setMakeMoneyShown(String uid) {
        prefs().edit().putBoolean("make_money_" + uid, true).apply();
    }
}
