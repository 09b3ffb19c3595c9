package com.lormedex.calridex.live.ui.livebox;

/** Told when an opened box gave a package gift (so the gift panel's package can be refreshed). */
public interface OnGetBoxPackageGiftListener {
    /**
     * Fires for opened boxes whose prizeType is 2.
     */
    void onGetBoxPackageGift();
}
