/*
 * Immutable carrier of one open flag, set in the constructor and read through isOpen.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOCameraOpenStateChangedEvent {

    private final boolean isOpen;

    public OVOCameraOpenStateChangedEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isOpen() {
        return isOpen;
    }
}
