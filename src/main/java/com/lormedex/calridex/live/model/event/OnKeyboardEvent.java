/*
 * Immutable event reporting whether the keyboard is up; the flag is set once in the constructor.
 */
package com.lormedex.calridex.live.model.event;

public final class OnKeyboardEvent {
    private final boolean isKeyboardUp;

    public OnKeyboardEvent(boolean isKeyboardUp) {
        this.isKeyboardUp = isKeyboardUp;
    }

    public final boolean isKeyboardUp() {
        return this.isKeyboardUp;
    }
}
