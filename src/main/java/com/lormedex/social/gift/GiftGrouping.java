package com.lormedex.social.gift;

import com.lormedex.calridex.live.model.LiveGift;

import java.util.ArrayList;
import java.util.List;

/** Splits a gift list into the panel's pages (two rows of four) and finds a gift in them. */
public final class GiftGrouping {

    public static final int PAGE_SIZE = 8;

    private GiftGrouping() {
    }

    public static List<List<LiveGift>> groupGifts(List<LiveGift> gifts) {
        List<List<LiveGift>> pages = new ArrayList<>();
        // 19 gifts give pages of 8, 8 and 3. An empty list gives no pages.
        for (int i = 0; i < gifts.size(); i += PAGE_SIZE) {
            // Copied, because a subList only views the source list.
            pages.add(new ArrayList<>(gifts.subList(i, Math.min(gifts.size(), i + PAGE_SIZE))));
        }
        return pages;
    }

    /** The page, the index in the page and the index in the list of the gift with giftId; null if absent. */
    public static int[] findGift(List<LiveGift> gifts, String giftId) {
        if (gifts == null || giftId == null) return null;
        for (int i = 0; i < gifts.size(); i++) {
            if (giftId.equals(gifts.get(i).id)) {
                // Index 11 gives page 1, slot 3. The first match wins.
                return new int[] {i / PAGE_SIZE, i % PAGE_SIZE, i};
            }
        }
        return null;
    }
}
