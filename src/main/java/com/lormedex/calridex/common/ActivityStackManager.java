package com.lormedex.calridex.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈
 */
public final class ActivityStackManager {

    /**
     * One app-wide list. It is not synchronized, and every method touches it directly.
     */
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // No duplicate check: adding an activity twice keeps two entries, and one remove drops
        // only the first.
        activities.add(activity);
    }

    /** 打开中的页面，先打开的在前 */
    public List<Activity> getActivities() {
        // A copy, so callers can iterate while activities are added or removed.
        return new ArrayList<>(activities);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
