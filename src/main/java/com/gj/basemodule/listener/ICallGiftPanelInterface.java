package com.gj.basemodule.listener;

/** The in-call gift panel as the call screen drives it. */
public interface ICallGiftPanelInterface {
    void showPanel();

    void hidePanel();

    boolean isShowing();

    /**
     * The listener is told each time the panel shows or hides.
     */
    void setOnVisibilityChangedListener(GiftPanelVisibilityListener listener);
}
