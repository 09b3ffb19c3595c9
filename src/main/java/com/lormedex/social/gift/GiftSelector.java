/*
 * Registers itself as the gift callback on every page of a GiftPagerAdapter and remembers the last
 * selected gift. Each selection is reported to the listener as either a change or a repeat tap on
 * the same gift. clearSelection resets this state, tells the listener, and clears the highlight on
 * every page.
 */
package com.lormedex.social.gift;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;

/**
 * 包装了GiftPagerAdapter
 */

public class GiftSelector implements GiftCallback {

    @Nullable private LiveGift selectedGift;
    private GiftPagerAdapter pagerAdapter;

    @Nullable private GiftListener listener;

    public interface GiftListener {
        void onGiftChanged(@Nullable LiveGift gift, @Nullable TextView view);
        void onGiftReselected(LiveGift gift);
    }

    @Override
    public void onGiftSelected(int index, LiveGift gift, TextView view) {
        if (listener != null) {
            // The comparison is by reference, so an equal but different LiveGift instance counts
            // as a change.
            if (selectedGift != gift) {
                listener.onGiftChanged(gift, view);
            } else {
                listener.onGiftReselected(gift);
            }
        }
        // The selection is recorded even when no listener is set.
        selectedGift = gift;
    }

    public void setAdapter(GiftPagerAdapter adapter) {
        this.pagerAdapter = adapter;
        // Only pages already in the adapter are bound. Every item must implement GiftPage,
        // otherwise the cast in bindPages throws.
        bindPages();
    }

    public void setListener(@NonNull GiftListener listener) {
        this.listener = listener;
    }

    private void bindPages() {
        for (int i = 0, size = pagerAdapter.getCount(); i < size; i++) {
            ((GiftPage)pagerAdapter.getItem(i)).setGiftCallback(this);
        }
    }

    public void clearSelection() {
        this.selectedGift = null;
        if (listener != null) {
            // A (null, null) pair tells the listener that nothing is selected.
            listener.onGiftChanged(null, null);
        }
        if (pagerAdapter == null) return;
        for (int i = 0, size = pagerAdapter.getCount(); i < size; i++) {
            ((GiftPage)pagerAdapter.getItem(i)).clearSelection();
        }
    }

    @Nullable
    public LiveGift getSelectedGift() {
        return selectedGift;
    }

}
