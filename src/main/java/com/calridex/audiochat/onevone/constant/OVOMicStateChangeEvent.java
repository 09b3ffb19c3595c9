/*
 * Immutable carrier of one open flag, set in the constructor, read through isOpen.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOMicStateChangeEvent {

    private final boolean isOpen;

    public OVOMicStateChangeEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isOpen() {
        return isOpen;
    }
}
