package com.lormedex.calridex.listener;

/** Told when the user taps "go to hot" on an empty list, so the host switches to the hot tab. */
public interface GoHotClickListener {
    /**
     * Carries no data; the host does the tab switch.
     */
    void onGoHotClick();
}
