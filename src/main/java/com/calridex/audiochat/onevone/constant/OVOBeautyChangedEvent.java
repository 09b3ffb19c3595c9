/*
 * Immutable carrier of one int type value, fixed by the constructor.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOBeautyChangedEvent {

    private final int type;

    public OVOBeautyChangedEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
