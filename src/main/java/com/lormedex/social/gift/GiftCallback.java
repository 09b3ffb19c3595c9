package com.lormedex.social.gift;

import android.widget.TextView;

import com.lormedex.calridex.live.model.LiveGift;

/** Told when a gift cell is tapped: its index in the page, the gift and the cell's count view. */
public interface GiftCallback {
    /**
     * index counts within the page, not across the whole gift list.
     */
    void onGiftSelected(int index, LiveGift gift, TextView number);
}
