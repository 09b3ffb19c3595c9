package com.zenlemex.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的登录流程页面，登录完成后一起关闭
 */
public final class LoginActivityManager {

    private static final LoginActivityManager INSTANCE = new LoginActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static LoginActivityManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy so that a remove() reached from finishing cannot change the list
        // mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
