package com.gj.basemodule.model;

/**
 * 视频速配状态变化：1 速配中，0 未开启，-1 因切到后台被中断
 */
public class OnVideoSpeedStatusEvent {

    /**
     * -1 differs from 0 only in why matching is off.
     */
    public final int status;

    public OnVideoSpeedStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
