package com.zenlemex.chatapp.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a stroke round its content while shown as selected (the selected picture
 * of the video-date gallery).
 */
public class StrokeFrameLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showStroke;

    public StrokeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#7166F9"));
        // A 2dp stroke in pixels: at density 3 that is 6px.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setShowStroke(boolean show) {
        showStroke = show;
        // Redraws at once so the stroke appears or disappears without waiting for another layout
        // pass.
        invalidate();
    }

    public boolean isShowStroke() {
        return showStroke;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stroke lies on top of them.
        super.dispatchDraw(canvas);
        if (showStroke) {
            // A stroke is centred on its path, so insetting by half its width keeps it wholly
            // inside; with 6px the rect runs from 3 to width - 3.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
