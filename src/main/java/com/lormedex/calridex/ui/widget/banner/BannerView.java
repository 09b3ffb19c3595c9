package com.lormedex.calridex.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅轮播：每条数据一页，页面是一张铺满的图片，由 {@link FitItemAdapter} 填充；点击某页回调
 * {@link OnItemClickListener}；可以自动轮播，到最后一页后回到第一页
 */
public class BannerView extends FrameLayout {

    /** 自动轮播的间隔 */
    private static final long AUTO_PLAY_INTERVAL_MILLIS = 3000L;

    /** 填充一页的图片 */
    public interface FitItemAdapter {
        void bindView(ImageView view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Builds and fills whole pages (instead of one image per page). */
    public interface PageHolder {
        View createView(int position);

        void bindView(View rootView, int position);
    }

    /** A PageHolder for pages of data items of type T. */
    public interface ViewHolder<T> extends PageHolder {
    }

    /** Rebinds the pages after their data items changed in place. */
    public void notifyDataChanged() {
        refresh();
    }

    private PageHolder pageHolder;
    private View pagerIndicator;
    /**
     * true by default, so pages can be swiped.
     */
    private boolean manualPlayable = true;

    public void setViewHolder(PageHolder holder) {
        this.pageHolder = holder;
        refresh();
    }

    /** A view that shows which page is on; it is told by its selected state of its children. */
    public void setPagerIndicator(View indicator) {
        this.pagerIndicator = indicator;
        // Each call adds one more listener, and all of them read the current pagerIndicator.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // An indicator that is not a ViewGroup is never updated. Child i is selected for
                // page i, so it needs one child per page.
                if (pagerIndicator instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) pagerIndicator;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        group.getChildAt(i).setSelected(i == position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Not swipeable by hand: the touch stays with this view and never reaches the pager.
        return !manualPlayable || super.onInterceptTouchEvent(ev);
    }

    /** false keeps the pages from being swiped by hand. */
    public void setManualPlayable(boolean manualPlayable) {
        this.manualPlayable = manualPlayable;
    }

    private final ViewPager viewPager;
    private final List<Object> data = new ArrayList<>();
    private FitItemAdapter fitItemAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlayable = true;
    private boolean attached;

    /**
     * Moves one page on and then queues itself again.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            // With one page or none, nothing moves, and scheduleAutoPlay does not queue it again.
            if (count > 1) {
                // Wraps to the start: with 4 pages, page 3 goes to 0 with a scroll.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            scheduleAutoPlay();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter is set once; later changes reach it through refresh.
        viewPager.setAdapter(new Pages());
    }

    public void setFitItemAdapter(FitItemAdapter adapter) {
        this.fitItemAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** 为 true 且多于一页时自动轮播 */
    public void setAutoPlayable(boolean autoPlayable) {
        // Turning it off removes the pending step at once.
        this.autoPlayable = autoPlayable;
        scheduleAutoPlay();
    }

    public void setData(List<?> list) {
        // The items are copied into this view's own list, so later changes to the caller's list
        // are not seen until the next setData.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        refresh();
        // Every new list starts from the first page, with no animation.
        viewPager.setCurrentItem(0, false);
        // Restarts the interval, so the first automatic step comes a full 3 s after new data.
        scheduleAutoPlay();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Pages returns POSITION_NONE, so every page is destroyed and rebuilt from the current data
     * and holder.
     */
    private void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void scheduleAutoPlay() {
        // Removing first keeps at most one step pending, whoever calls this.
        removeCallbacks(autoPlayTask);
        // Nothing is queued while off the window, or for one page or none.
        if (attached && autoPlayable && data.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first, so a data or autoPlayable change while detached queues nothing.
        attached = false;
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private final class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the object that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A PageHolder takes precedence over fitItemAdapter, and its pages get no click
            // listener from here.
            if (pageHolder != null) {
                View page = pageHolder.createView(position);
                pageHolder.bindView(page, position);
                container.addView(page);
                return page;
            }
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (fitItemAdapter != null) {
                fitItemAdapter.bindView(view, position);
            }
            // position is fixed when the page is built; refresh rebuilds every page, so it matches
            // the data.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt when the data or the adapter changes.
            return POSITION_NONE;
        }
    }
}
