package com.lormedex.calridex.event;

/**
 * 通话结束事件：主页据此插入一条通话记录消息
 */
public class CallMessageEvent {

    private final boolean video;
    private final boolean videoCountdown;
    /** Call length in seconds. */
    private final int duration;
    private final long startTime;
    private final long endTime;
    /** Intimacy gained by the call; negative when there is none. */
    private final int intimacy;
    private final String intimacyDesc;
    private final int intimacyTotal;
    private final String fromUserId;
    private final String targetId;
    /** "CANCEL_CALL_OR_ON_CANCEL_CALL" when the call was cancelled before it connected. */
    private final String cancelType;

    /**
     * Every field is set here and has no setter, so each subscriber sees the same values.
     */
    public CallMessageEvent(boolean video, boolean videoCountdown, int duration, long startTime, long endTime,
                            int intimacy, String intimacyDesc, int intimacyTotal,
                            String fromUserId, String targetId, String cancelType) {
        this.video = video;
        this.videoCountdown = videoCountdown;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.intimacy = intimacy;
        this.intimacyDesc = intimacyDesc;
        this.intimacyTotal = intimacyTotal;
        this.fromUserId = fromUserId;
        this.targetId = targetId;
        this.cancelType = cancelType;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isVideoCountdown() {
        return videoCountdown;
    }

    /**
     * Seconds. startTime and endTime are timestamps in their own unit, so do not mix them with
     * this value.
     */
    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Check for a negative value before showing it.
     */
    public int getIntimacy() {
        return intimacy;
    }

    public String getIntimacyDesc() {
        return intimacyDesc;
    }

    public int getIntimacyTotal() {
        return intimacyTotal;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCancelType() {
        // Compare with "CANCEL_CALL_OR_ON_CANCEL_CALL" to tell a call cancelled before connecting.
        return cancelType;
    }
}
