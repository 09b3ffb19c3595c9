/*
 * Stand-in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.FixedIndicatorView
 * (not served by Maven): tabs share the view's width equally; a tap selects a tab, the selected
 * tab is styled by the transition listener and the scroll bar is drawn under it.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(this::rebuild);
        rebuild();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convert = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, convert, this);
            if (tab != convert) {
                if (convert != null) removeViewAt(i);
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            final int position = i;
            tab.setOnClickListener(v -> setCurrentItem(position, true));
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        scrollPosition = currentItem;
        scrollOffset = 0f;
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (item < 0 || item >= count) return;
        int pre = currentItem;
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0f;
        updateTabs();
        if (itemSelectedListener != null && getChildAt(item) != null) {
            itemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    /** How the tabs share the width: 0 equal parts, 1 by weight, 2 each its own width. */
    public void setSplitMethod(int splitMethod) {
        // The value is only stored: tabs here always take equal shares of the width, unlike the
        // library, which honours the split method.
        this.splitMethod = splitMethod;
        requestLayout();
    }

    private int splitMethod;

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (transitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == currentItem ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) return;
        float left = tab.getLeft();
        float width = tab.getWidth();
        View next = getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0f) {
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - width) * scrollOffset;
        }
        int barWidth = scrollBar.getWidth((int) width);
        int barHeight = scrollBar.getHeight(getHeight());
        int x = (int) (left + (width - barWidth) / 2f);
        int y = scrollBar.getGravity() == ScrollBar.Gravity.TOP ? 0 : getHeight() - barHeight;
        canvas.save();
        canvas.translate(x, y);
        scrollBar.getSlideView().measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        scrollBar.getSlideView().layout(0, 0, barWidth, barHeight);
        scrollBar.getSlideView().draw(canvas);
        canvas.restore();
    }
}
