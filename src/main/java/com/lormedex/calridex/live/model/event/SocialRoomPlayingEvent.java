/*
 * Immutable event carrying one boolean, fixed at construction and read back through isPlaying.
 */
package com.lormedex.calridex.live.model.event;

//语音房的视频播放状态
public final class SocialRoomPlayingEvent {
    private final boolean isPlaying;

    public SocialRoomPlayingEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public final boolean isPlaying() {
        return isPlaying;
    }
}
