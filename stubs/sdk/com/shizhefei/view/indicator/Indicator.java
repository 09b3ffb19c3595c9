/*
 * Stand-in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.Indicator (the library
 * is not served by Maven): a row of tabs made by an adapter, one of them selected, with a scroll
 * bar under the selected tab and a transition that styles selected and unselected tabs.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Called while the pager scrolls, to move the bar and blend the tab styles. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Makes the tab views. */
    abstract class IndicatorAdapter {
        private Runnable observer;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            if (observer != null) observer.run();
        }

        void setObserver(Runnable observer) {
            this.observer = observer;
        }
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Styles a tab by how selected it is: 1 selected, 0 not, in between while scrolling. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
