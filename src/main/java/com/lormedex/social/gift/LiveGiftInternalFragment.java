/*
 * Shows a list of gifts, grouped into pages by GiftGrouping, in an inner ViewPager. Each page is a
 * 4-column RecyclerView, all pages share one RecycledViewPool, and a PagerIndicator follows the
 * current page. Gifts arrive through the arguments bundle in initData, or through setGifts
 * followed by refreshGifts. The current selection is kept as selectedPosition, a page and index
 * pair. A tap clears the old item's flag and sets the new one, marks the affected pages in
 * GiftTabAdapter so they are rebuilt, and forwards the gift to the outer GiftCallback.
 * updateGiftNum changes a gift's count and removes the gift once the count drops to zero.
 */
package com.lormedex.social.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.ui.widget.banner.PagerIndicator;
import com.lormedex.calridex.ui.widget.recyclerview.RecyclerDiffHelper;
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback;
import com.lormedex.social.itembinder.GiftItemBinder;
import com.gj.basemodule.base.BaseFragment;
import com.gj.rong.ResourceIds;
import com.gj.rong.network.ErrorHandlingObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.log.LogUtils;

/**
 * 礼物列表Fragment，礼物按页分组显示
 */
public class LiveGiftInternalFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        GiftPage, GiftCallback {

    /**
     * Passed to each GiftItemBinder when a list is created, so it must be set before gifts load.
     */
    int currentTab = 0;
    public static final String EXTRA_GIFT_LIST = "extra_gift_list";
    public static int defaultIndex = 1; //默认在背包

    private List<RecyclerView> recyclerViews;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private ViewPager viewPager;
    private PagerIndicator indicator;
    private GiftTabAdapter pagerAdapter;

    @Nullable
    private GiftCallback callback;
    /**
     * Holds the selected page and index, with -1 meaning no selection.
     */
    private int[] selectedPosition;
    private int selectedPage;
    private int selectedIndex;
    private List<LiveGift> gifts;

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.fragment_live_gift_internal;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void initViews() {
        viewPager = rootView.findViewById(ResourceIds.IdRes.view_pager);
        indicator = rootView.findViewById(ResourceIds.IdRes.indicator);

        pagerAdapter = new GiftTabAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initPools() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerViews = new ArrayList<>();
        // Created before the argument checks, so selection calls still work when no gift list was
        // supplied.
        selectedPosition = new int[] {-1, -1};
        Bundle arguments = getArguments();
        if (arguments == null) return;
        List<LiveGift> giftList = arguments.getParcelableArrayList(EXTRA_GIFT_LIST);
        if (giftList == null) return;
        loadGifts(giftList, true);
    }

    /**
     *
     * @param giftList     礼物列表
     * @param render  是否替换现有礼物列表
     */
    protected void loadGifts(List<LiveGift> giftList, final boolean render) {
        // Keeps the flat list. updateGiftNum later removes entries from this same list object.
        gifts = giftList;
        // No scheduler is applied, so grouping and updatePages run synchronously on the calling
        // thread before loadGifts returns. AutoDispose disposes the subscription at ON_DESTROY.
        Observable.just(giftList)
                .map((Function<List<LiveGift>, List<List<LiveGift>>>) GiftGrouping::groupGifts)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorHandlingObserver<List<List<LiveGift>>>() {

                    @Override
                    public void onNext(List<List<LiveGift>> pages) {
                        onPagesReady(pages);
                    }

                    public void onPagesReady(List<List<LiveGift>> inflated) {
                        updatePages(inflated, render);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LiveGiftInternalFragment.this.TAG, e.getMessage() == null ? "null" : e.getMessage());
                    }
                });
    }

    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
    }

    public void refreshGifts() {
        loadGifts(this.gifts, true);
    }

    private RecyclerView createGiftList() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRecycledViewPool(recycledViewPool);
        // With no item animator, notifyItemChanged redraws a gift immediately instead of animating
        // the change.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The binder reports taps back to this fragment's onGiftSelected.
        adapter.register(LiveGift.class, new GiftItemBinder(this, isSelectable(), currentTab));
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    private void updatePages(List<List<LiveGift>> pages, boolean render) {
        // When render is true, one new RecyclerView is built for every page, replacing all
        // existing lists. When render is false and the page count changed, only the last list is
        // dropped. getCount still reflects the old pages here, so going from 3 pages to 2 removes
        // index 2.
        if (render) {
            recyclerViews.clear();
            for (int i = 0; i < pages.size(); i++) {
                RecyclerView recyclerView = createGiftList();
                recyclerViews.add(recyclerView);
            }
            pagerAdapter.setRecyclerViews(recyclerViews);
        } else if (pages.size() != pagerAdapter.getPages().size()) {
            recyclerViews.remove(pagerAdapter.getCount()-1);
        }
        int prevPosition = -1;
        if (!render) {
            // When not re-rendering, the current page is remembered so the view stays in place. It
            // is clamped below if pages shrank: on page 2 of 3, dropping to 2 pages moves to page
            // 1.
            prevPosition = viewPager.getCurrentItem();
        }
        // setPages resets the adapter's marked pages to -1, so every page is rebuilt.
        pagerAdapter.setPages(pages);
        indicator.setTotal(pages.size());
        if (prevPosition != -1) {
            int count = pagerAdapter.getCount();
            if (prevPosition >= count) {
                prevPosition = count - 1;
            }
            viewPager.setCurrentItem(prevPosition, true);
            indicator.setSelectPosition(prevPosition);
        }
    }

    /**
     * Subclasses return true to make gifts selectable. The value is passed to each binder.
     */
    protected boolean isSelectable() {
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelectPosition(position);
    }

    @Override public void onPageScrollStateChanged(int state) { }

    @Override public void onPageScrolled(int position, float positionOffset,
                                         int positionOffsetPixels) { }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached in onStart and removed in onStop, so the indicator follows
        // swipes only while the fragment is started.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onGiftSelected(int index, LiveGift gift, TextView number) {
        // The tapped gift is assumed to be on the page currently shown.
        int page = viewPager.getCurrentItem();
        int selectedPage = this.selectedPosition[0];
        int selectedIndex = this.selectedPosition[1];

        // Marks the previously selected page and the new page, so the ViewPager rebuilds both with
        // their updated selection flags.
        pagerAdapter.setSelected(selectedPage, page);
        if (selectedPage != -1 && selectedIndex != -1) {
            setGiftSelected(selectedPage, selectedIndex, false);
        }
        setGiftSelected(page, index, true);

        this.selectedPosition[0] = page;
        this.selectedPosition[1] = index;

        this.selectedPage = page;
        this.selectedIndex = index;

        notifySelected(gift, number);
    }

    private void resetSelection() {
        pagerAdapter.setSelected(selectedPosition[0], -1);
        setGiftSelected(selectedPosition[0], selectedPosition[1], false);
        selectedPosition[0] = -1;
        selectedPosition[1] = -1;
    }

    private void notifySelected(LiveGift gift, TextView number) {
        if (callback != null) {
            // Forwards -1 as the index, because page-local indexes mean nothing to the outer
            // callback.
            callback.onGiftSelected(-1, gift, number);
        }
    }

    public boolean updateGiftNum(String giftId, int num) {
        // findGift returns the page, the index within that page, and the index in the flat list,
        // or null when the id is not found.
        int[] giftPosition = GiftGrouping.findGift(gifts, giftId);
        if (giftPosition == null) return false;

        int page = giftPosition[0];
        int index = giftPosition[1];
        if (page != -1 && index != -1) {
            LiveGift gift = getGift(page, index);
            gift.num = num;
            // At zero or below, the gift is removed from the flat list and the pages are regrouped
            // without re-rendering. This is the only path that returns true.
            if (gift.num <= 0) {
                clearSelection();
                int globalIndex = giftPosition[2];
                gifts.remove(globalIndex);
                loadGifts(gifts, false);
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                return true;
            } else {
                // Marks only this page for rebuilding, and keeps the gift's selected flag matching
                // the stored selection.
                pagerAdapter.setSelected(-1, page);
                if (this.selectedPosition[0] == page && this.selectedPosition[1] == index) {
                    setGiftSelected(page, index, true);
                } else {
                    setGiftSelected(page, index, false);
                }
                return false;
            }
        }
        return false;
    }

    private void setGiftSelected(int page, int index, boolean selected) {
        LiveGift gift = getGift(page, index);
        // The flag is set on the shared LiveGift object and only that item is redrawn. Both page
        // and index must be valid, or the list lookups throw.
        gift.isSelected = selected;
        RecyclerView recyclerView = pagerAdapter.getRecyclerViews().get(page);
        recyclerView.getAdapter().notifyItemChanged(index);
    }

    private LiveGift getGift(int page, int index) {
        List<List<LiveGift>> pages = pagerAdapter.getPages();
        List<LiveGift> giftList = pages.get(page);
        LiveGift gift = giftList.get(index);
        return gift;
    }

    @Override
    public void setGiftCallback(GiftCallback callback) {
        this.callback = callback;
    }

    @Override
    public void clearSelection() {
        // selectedPosition is null until initData runs.
        if (selectedPosition == null) return;
        if (selectedPosition[0] != -1 || selectedPosition[1] != -1) {
            resetSelection();
        }
    }

    /**
     * A PagerAdapter whose page views are the RecyclerViews built by the fragment. selected holds
     * up to two page positions to rebuild on the next notifyDataSetChanged, and both slots at -1
     * means rebuild every page.
     */
    private final static class GiftTabAdapter extends PagerAdapter {
        private List<List<LiveGift>> pages;
        private List<RecyclerView> recyclerViews;

        private int[] selected = new int[] {-1, -1};

        @Override
        public int getCount() {
            // pages is null until the first setPages call.
            return pages == null ? 0 : pages.size();
        }

        public void setSelected(int page, int index) {
            selected[0] = page;
            selected[1] = index;
            notifyDataSetChanged();
        }

        public List<List<LiveGift>> getPages() {
            return pages;
        }

        public void setPages(List<List<LiveGift>> pages) {
            this.pages = pages;
            selected[0] = -1;
            selected[1] = -1;
            notifyDataSetChanged();
        }

        public List<RecyclerView> getRecyclerViews() {
            return recyclerViews;
        }

        void setRecyclerViews(List<RecyclerView> pages) {
            this.recyclerViews = pages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = createPage(position);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A View can have only one parent, so a reused list is detached from any previous
            // container before addView.
            if (recyclerView.getParent() != null) {
                ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
            }
            // getItemPosition reads this tag as the page's position.
            recyclerView.setTag(position);
            container.addView(recyclerView, params);

            return recyclerView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (getCount() == 0) return POSITION_NONE;
            Integer position = (Integer) ((View)object).getTag();
            // POSITION_NONE makes the ViewPager destroy the page and call instantiateItem again,
            // which refreshes its items through createPage. With selected set to {0, 2}, pages 0
            // and 2 are rebuilt and page 1 is left unchanged.
            if (position == selected[0] || position == selected[1]) {
                return POSITION_NONE;
            } else {
                if (selected[0] == -1 && selected[1] == -1) {
                    return POSITION_NONE;
                } else {
                    return POSITION_UNCHANGED;
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private RecyclerView createPage(int position) {
            RecyclerView recyclerView = recyclerViews.get(position);
            MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();

            // With no marked pages, items are pushed without the custom diff callback.
            if (selected[0] == -1 && selected[1] == -1) {
                RecyclerDiffHelper.update(adapter, pages.get(position), null, false);
                return recyclerView;
            }

            List<LiveGift> targetList = pages.get(position);
            // Gifts are matched by id. Contents are compared by name, price, preview image,
            // selection flag and corner mark. Any failed cast or null field treats the items as
            // different.
            SimpleDiffCallback callback = new SimpleDiffCallback(adapter.getItems(), targetList) {

                @Override
                public boolean areItemsTheSame(
                        @NonNull Object oldItem,
                        @NonNull Object newItem
                ) {
                    try {
                        LiveGift oldLiveGift = (LiveGift) oldItem;
                        LiveGift newLiveGift = (LiveGift) newItem;

                        return oldLiveGift.id.equals(newLiveGift.id);
                    } catch (Exception ignored) {
                        return false;
                    }
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull Object oldItem,
                        @NonNull Object newItem
                ) {
                    try {
                        LiveGift oldLiveGift = (LiveGift) oldItem;
                        LiveGift newLiveGift = (LiveGift) newItem;

                        boolean ret = oldLiveGift.name.equals(newLiveGift.name)
                                && oldLiveGift.price.equals(newLiveGift.price)
                                && oldLiveGift.imgPreview.equals(newLiveGift.imgPreview)
                                && oldLiveGift.isSelected == newLiveGift.isSelected;
                        // cornerMark可能会null
                        if (oldLiveGift.cornerMark == null) {
                            ret = ret && (newLiveGift.cornerMark == null);
                        } else {
                            ret = ret && (oldLiveGift.cornerMark.equals(newLiveGift.cornerMark));
                        }
                        return ret;
                    } catch (Exception ignored) {
                        return false;
                    }
                }
            };

            RecyclerDiffHelper.update(adapter, targetList, callback, false);
            return recyclerView;
        }
    }

}
