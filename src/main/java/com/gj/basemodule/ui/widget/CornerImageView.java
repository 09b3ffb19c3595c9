package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：绘制时裁掉四个角
 */
public class CornerImageView extends AppCompatImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public CornerImageView(Context context) {
        super(context);
        init();
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A fixed 8 dp. For example, at density 3 the radius is 24 px.
        radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so the corners follow resizes.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The save and restore limit the clip to the image, so the border below is drawn
        // unclipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        if (borderPaint != null) {
            // The stroke is centred on the path, so along the straight edges half of its width
            // lies outside the view's bounds.
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    private android.graphics.Paint borderPaint;

    /** Draws a 2dp border of the color around the rounded picture. */
    public void setBorderColor(int color) {
        // The paint is made on the first call; later calls only change its color.
        if (borderPaint == null) {
            borderPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }
        borderPaint.setColor(color);
        invalidate();
    }
}
