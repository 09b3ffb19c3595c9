package com.lormedex.calridex.live.model;

import java.util.List;

/** The gifts a panel offers, and the user's balance with them. */
public class LiveRoomGifts {
    /**
     * Ordinary gifts; package gifts are kept apart in pkgGifts.
     */
    public List<LiveGift> gifts;
    /** Package (backpack) gifts. */
    public List<LiveGift> pkgGifts;
    /**
     * Kept as text as received.
     */
    public String balance;
    /** The count presets of the count list (null: the panel's own). */
    public List<LiveGiftNum> nums;
}
