package com.lormedex.social.gift;

/** A page of the gift panel (one tab): it reports taps to a GiftCallback and can drop its selection. */
public interface GiftPage {
    /**
     * Taps arrive with indexes counted within this page.
     */
    void setGiftCallback(GiftCallback callback);

    void clearSelection();
}
