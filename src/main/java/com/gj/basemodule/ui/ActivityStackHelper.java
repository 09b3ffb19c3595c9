package com.gj.basemodule.ui;

import android.app.Activity;

import com.gj.basemodule.BaseApp;

/** Questions about the open pages. */
public final class ActivityStackHelper {
    private ActivityStackHelper() {
    }

    /** Whether a live room page is open. */
    public static boolean isInLiveRoom() {
        // Matches on the simple class name prefix, so any page class named "LiveMediaPlayer…"
        // counts; renaming such a class changes the answer.
        for (Activity activity : BaseApp.getActivityList()) {
            if (activity.getClass().getSimpleName().startsWith("LiveMediaPlayer")) return true;
        }
        return false;
    }

    /** Whether the page in front is a live room. */
    public static boolean isLiveRoomShowing() {
        // No current page, or a reference whose get() returns null, both mean no live room is
        // showing.
        Activity current = BaseApp.getCurrentActivity() == null ? null : BaseApp.getCurrentActivity().get();
        return current != null && current.getClass().getSimpleName().startsWith("LiveMediaPlayer");
    }
}
