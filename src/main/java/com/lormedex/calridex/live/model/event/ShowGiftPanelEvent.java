/*
 * Immutable event asking for the gift panel, carrying a position fixed at construction.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 显示礼物赠送面板
 */
public final class ShowGiftPanelEvent {
    private final int position;

    public ShowGiftPanelEvent(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }
}
