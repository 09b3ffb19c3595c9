/*
 * Immutable event carrying an int position; the constructor accepts any value, negatives included,
 * without checking it.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 停止面对面聊天界面动画
 */
public final class StopFaceAnimEvent {
    private final int position;

    public StopFaceAnimEvent(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
