package com.lormedex.calridex.live.model.event;

/** Shows (true) or hides the red dot on the room's bottom gift button. */
public final class BottomGiftRedShowEvent {
    /**
     * Fixed at construction; each show or hide posts a new event.
     */
    private final boolean show;

    public BottomGiftRedShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
