/* Stand-in for SVGAPlayer-Android's SVGAImageView (not served): "plays" its SVGADrawable by
 * telling the callback that it finished, once per loop, since no frames are decoded. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        animating = true;
        post(() -> {
            // Loops 0 gives one pass and onFinished; SVGAPlayer repeats 0 loops endlessly.
            for (int i = 1; i < Math.max(loops, 1); i++) {
                if (callback != null) callback.onRepeat();
            }
            animating = false;
            if (callback != null) callback.onFinished();
        });
    }

    public void stopAnimation() {
        animating = false;
    }

    /** Stops; clear also removes the drawable. */
    public void stopAnimation(boolean clear) {
        stopAnimation();
        if (clear) setImageDrawable(null);
    }
}
