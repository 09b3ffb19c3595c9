/*
 * Immutable carrier of one int logId, fixed by the constructor.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOEvaluateOverEvent {

    private final int logId;

    public OVOEvaluateOverEvent(int logId) {
        this.logId = logId;
    }

    public final int getLogId() {
        return logId;
    }
}
