package com.calridex.audiochat.onevone.event;

/** A call with targetId changed state (placed, answered, ended). */
public class CallStateEvent {
    private final String targetId;
    private final int state;

    public CallStateEvent(String targetId, int state) {
        this.targetId = targetId;
        this.state = state;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getState() {
        return state;
    }
}
