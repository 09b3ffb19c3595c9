/*
 * Immutable event carrying whether the conversation panel is resuming; the flag is fixed at
 * construction.
 */
package com.lormedex.calridex.live.model.event;

public final class ConversationPanelEvent {
    private final boolean isResume;

    public ConversationPanelEvent(boolean isResume) {
        this.isResume = isResume;
    }

    public final boolean isResume() {
        return this.isResume;
    }
}
