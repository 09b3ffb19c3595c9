package com.lormedex.calridex.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots under a pager: one per page, the selected one opaque; hidden for one page or none. */
public class PagerIndicator extends LinearLayout {

    private int total;
    private int selected;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTotal(int total) {
        this.total = total;
        // Keeps the selected index in range: with 5 dots and dot 4 selected, a new total of 3
        // selects 0.
        if (selected >= total) selected = 0;
        removeAllViews();
        // 6dp dots with 3dp on each side: at density 2, dots of 12px lie 12px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < total; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(0xFFFFFFFF);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Hidden for one page or none, though the dots are still built.
        setVisibility(total > 1 ? VISIBLE : GONE);
        show();
    }

    public void setSelectPosition(int position) {
        // Not checked against total; an index past the last dot leaves every dot at 0.4.
        selected = position;
        show();
    }

    public int getSelectPosition() {
        return selected;
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selected ? 1f : 0.4f);
        }
    }
}
