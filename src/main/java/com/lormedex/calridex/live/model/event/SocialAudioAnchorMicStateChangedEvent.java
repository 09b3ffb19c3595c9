/*
 * Immutable event reporting the anchor's new mic state: isOpen is true for open and false for
 * closed, fixed at construction.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 切换主播开关麦
 */
public final class SocialAudioAnchorMicStateChangedEvent {
    private final boolean isOpen;

    public SocialAudioAnchorMicStateChangedEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }
}
