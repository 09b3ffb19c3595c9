/*
 * Immutable event carrying one boolean, fixed in the constructor and read back through isClose.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 音频的声音更改和关闭声音
 */
public final class SocialAudioVoiceEvent {
    private final boolean isClose;

    public SocialAudioVoiceEvent(boolean isClose) {
        this.isClose = isClose;
    }

    public final boolean isClose() {
        return isClose;
    }
}
