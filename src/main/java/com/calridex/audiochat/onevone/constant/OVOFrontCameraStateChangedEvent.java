/*
 * Immutable carrier of one open flag, set in the constructor and read through isOpen.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOFrontCameraStateChangedEvent {

    private final boolean isOpen;

    public OVOFrontCameraStateChangedEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isOpen() {
        return isOpen;
    }
}
