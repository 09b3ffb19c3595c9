/*
 * A FragmentPagerAdapter that serves a list of LiveGiftInternalFragment pages and gives them fixed
 * titles by position. When forceRefresh is on, getItemPosition reports every item as gone. The
 * next notifyDataSetChanged then makes the ViewPager instantiate each page again, and
 * instantiateItem asks that fragment to reload its gifts.
 */
package com.lormedex.social.gift;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gj.rong.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 礼物选择的ViewPager Adapter
 */
public final class GiftPagerAdapter extends FragmentPagerAdapter {

    private List<LiveGiftInternalFragment> pages = new ArrayList<>();
    private boolean forceRefresh = false;

    public GiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(List<LiveGiftInternalFragment> pages) {
        // The incoming list is copied into the adapter's own list, so later changes to the
        // caller's list are not seen until setPages runs again.
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles depend only on position: 0, 1 and 2 have fixed titles, and every position from 3
        // up shares the fans title.
        if (position == 0) {
            return AppContextUtil.getString(ResourceIds.StringIds.gift_hot);
        } else if (position == 1) {
            return AppContextUtil.getString(ResourceIds.StringIds.gift_package);
        } else if (position == 2) {
            return AppContextUtil.getString(ResourceIds.StringIds.gift_guard);
        } else {
            return AppContextUtil.getString(ResourceIds.StringIds.gift_fans);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment already held by the FragmentManager when one exists, so a
        // forced refresh reloads that same instance.
        Object fragment = super.instantiateItem(container, position);
        // A failed cast or a failure inside refreshGifts is only printed, and the fragment is
        // still returned.
        try {
            if (forceRefresh) {
                ((LiveGiftInternalFragment)fragment).refreshGifts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (forceRefresh) {
            // POSITION_NONE makes the ViewPager drop and re-create the item on
            // notifyDataSetChanged, which in turn triggers refreshGifts in instantiateItem.
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }
}
