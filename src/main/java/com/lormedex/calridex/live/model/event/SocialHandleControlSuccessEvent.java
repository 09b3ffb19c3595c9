/*
 * Immutable event carrying one boolean, supplied to the constructor and read back through
 * isControl.
 */
package com.lormedex.calridex.live.model.event;

public final class SocialHandleControlSuccessEvent {
    private final boolean isControl;

    public SocialHandleControlSuccessEvent(boolean isControl) {
        this.isControl = isControl;
    }

    public final boolean isControl() {
        return isControl;
    }
}
