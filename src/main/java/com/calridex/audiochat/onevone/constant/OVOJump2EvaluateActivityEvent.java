/*
 * Immutable carrier of one int logId, fixed by the constructor.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOJump2EvaluateActivityEvent {

    private final int logId;

    public OVOJump2EvaluateActivityEvent(int logId) {
        this.logId = logId;
    }

    public final int getLogId() {
        return logId;
    }
}
