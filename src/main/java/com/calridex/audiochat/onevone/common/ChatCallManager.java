package com.calridex.audiochat.onevone.common;

import tv.zenlemex.core.log.LogUtils;

/**
 * Runs the app's 1v1 audio and video calls: one call at a time. Placing and answering calls comes
 * with the calls issue; until then no call is ever in progress.
 */
public class ChatCallManager {

    private static final String TAG = "ChatCallManager";
    private static final ChatCallManager INSTANCE = new ChatCallManager();

    /** The call in progress: its peer's user id, or null when idle. */
    private String callTargetId;
    private boolean initialized;

    public static ChatCallManager getInstance() {
        return INSTANCE;
    }

    /** Sets up for the logged-in user; called again after a relogin. */
    public synchronized void init() {
        initialized = true;
        LogUtils.log(TAG, "init");
    }

    /** The app came back to the foreground. */
    public synchronized void onAppForeground() {
        LogUtils.log(TAG, "app foreground, initialized=" + initialized + ", in call=" + isCalling());
    }

    /** Whether a call is being placed, ringing or running. */
    public synchronized boolean isCalling() {
        return callTargetId != null;
    }

    /** Same as isCalling. */
    public boolean isInCall() {
        return isCalling();
    }
}
