package com.calridex.audiochat.onevone;

import android.app.Activity;

import com.gj.basemodule.BaseApp;

import java.lang.ref.WeakReference;

/**
 * The 1v1 call module's view of the app.
 */
public final class AudioChatApp {

    private AudioChatApp() {
    }

    /** The activity on top of the app's stack; holds null before any activity is shown. */
    public static WeakReference<Activity> getTopActivityRef() {
        WeakReference<Activity> top = BaseApp.getCurrentActivity();
        // This never returns null, but get() can still give null, so callers check the activity.
        return top != null ? top : new WeakReference<>(null);
    }
}
