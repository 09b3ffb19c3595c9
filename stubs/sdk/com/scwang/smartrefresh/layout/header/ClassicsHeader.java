/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not
 * served by Maven. The classic header: an arrow and a title line, centred in a row.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ImageView arrowView;
    private final TextView titleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(60 * density));

        int arrowSize = Math.round(20 * density);
        arrowView = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(arrowSize, arrowSize);
        arrowParams.rightMargin = Math.round(20 * density);
        addView(arrowView, arrowParams);

        titleText = new TextView(context);
        titleText.setText("Pull down to refresh");
        titleText.setTextSize(16);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    /** The colour (a resource id) of the text and arrow. */
    public ClassicsHeader setAccentColorId(int colorId) {
        // Only the title is coloured here, unlike the library, which also tints the arrow.
        titleText.setTextColor(getResources().getColor(colorId));
        return this;
    }
}
