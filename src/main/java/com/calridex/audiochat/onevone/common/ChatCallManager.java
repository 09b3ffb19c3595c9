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

    public synchronized boolean isCallOngoing() {
        return isCalling();
    }

    public synchronized boolean isCallConnected() {
        return isCalling();
    }

    /** Whether the call screen is in front; no call screen before the calls issue. */
    public synchronized boolean isCallPageShowing() {
        return false;
    }

    public synchronized boolean isCallMinimized() {
        return false;
    }

    public synchronized String getCallTargetId() {
        return callTargetId;
    }

    /**
     * Places a call of callType (0 video, 1 audio) to targetId from activity. The calls issue
     * brings the call screens and the media; until then the request is only logged.
     */
    public synchronized void startCall(com.gj.basemodule.base.BaseMFragmentActivity activity, String targetId, int callType) {
        LogUtils.log(TAG, "startCall " + targetId + " type " + callType + ": calls are not available yet");
    }
}
