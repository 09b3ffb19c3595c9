package com.gj.basemodule.listener;

/** Told when the in-call gift panel shows or hides. */
public interface GiftPanelVisibilityListener {
    /**
     * true when the panel was shown, false when it was hidden.
     */
    void onVisibilityChanged(boolean visible);
}
