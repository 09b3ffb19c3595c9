package com.lormedex.calridex.event;

/**
 * 主页切换底部 tab
 */
public class OnMainTabChangedEvent {

    public final int oldIndex;
    public final int newIndex;

    /**
     * oldIndex is the tab being left, and newIndex is the tab now shown.
     */
    public OnMainTabChangedEvent(int oldIndex, int newIndex) {
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }
}
