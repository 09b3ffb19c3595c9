/* Stand-in for SVGAPlayer-Android's SVGADrawable (not served): a drawable of an entity that draws
 * nothing, since the stand-in does not decode frames. */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity entity;

    public SVGADrawable(SVGAVideoEntity entity) {
        this.entity = entity;
    }

    /** The dynamic entity's texts and images are not drawn by the stand-in. */
    public SVGADrawable(SVGAVideoEntity entity, SVGADynamicEntity dynamicItem) {
        this(entity);
    }

    public SVGAVideoEntity getVideoItem() {
        return entity;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
