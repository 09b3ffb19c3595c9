package com.zenlemex.chatapp.match.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.model.ShowMatchGuideDialogEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The match guide is shown once per user: the first check for a user who has not seen it posts
 * ShowMatchGuideDialogEvent (the main page queues the guide page) and marks it seen. Women (who
 * get the video date settings instead of matching) and check mode (no dating tab) never get it.
 */
public final class MatchGuideManager {

    private static final MatchGuideManager INSTANCE = new MatchGuideManager();
    private static final String PREFS = "match_guide";

    public static MatchGuideManager getInstance() {
        return INSTANCE;
    }

    public void checkShowGuide(Activity activity) {
        UserInfoConfig user = UserInfoConfig.getInstance();
        // Without a user id there is no key to remember it by, so nothing is marked and a later
        // check can still show it.
        if (TextUtils.isEmpty(user.id) || user.isFemale() || AppConfig.getInstance().isCheckMode()) {
            return;
        }
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One flag per user id, so another account on this device still gets the guide once.
        String key = "shown_" + user.id;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        // Marked before the event is posted, so a second check cannot post it twice; if nobody
        // handles the event, the guide is not shown again for this user.
        prefs.edit().putBoolean(key, true).apply();
        EventBus.getDefault().post(new ShowMatchGuideDialogEvent());
    }
}
