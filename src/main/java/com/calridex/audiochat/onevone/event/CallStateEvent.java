package com.calridex.audiochat.onevone.event;

import com.calridex.audiochat.onevone.common.ChatCallManager;

/** A call with targetId changed state (ChatCallManager.STATE_*: shown, connected, ended, refused). */
public class CallStateEvent {
    private final String targetId;
    private final int state;

    public CallStateEvent(String targetId, int state) {
        this.targetId = targetId;
        this.state = state;
    }

    /** The running call screen is showing for targetId. */
    public CallStateEvent(String targetId) {
        // This form always reports STATE_SHOWN. Other states need the two-argument constructor.
        this(targetId, ChatCallManager.STATE_SHOWN);
    }

    public String getTargetId() {
        return targetId;
    }

    public int getState() {
        return state;
    }
}
