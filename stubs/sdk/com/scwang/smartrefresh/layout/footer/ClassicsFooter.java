/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not
 * served by Maven. The classic footer: an arrow and a title line, centred in a row.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ImageView arrowView;
    private final TextView titleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(60 * density));

        arrowView = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(0, 0);
        arrowParams.rightMargin = Math.round(20 * density);
        addView(arrowView, arrowParams);
        setDrawableSize(20);

        titleText = new TextView(context);
        titleText.setText("Pull up to load more");
        titleText.setTextSize(16);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the width and height of the arrow, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = Math.round(size * getResources().getDisplayMetrics().density);
        LayoutParams params = (LayoutParams) arrowView.getLayoutParams();
        params.width = px;
        params.height = px;
        arrowView.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The colour (a resource id) of the text and arrow. */
    public ClassicsFooter setAccentColorId(int colorId) {
        // Only the title is coloured here, unlike the library, which also tints the arrow.
        titleText.setTextColor(getResources().getColor(colorId));
        return this;
    }
}
