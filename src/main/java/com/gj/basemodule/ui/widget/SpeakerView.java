package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The speaker icon of a voice message; it pulses while the voice plays. */
public class SpeakerView extends ImageView {

    private final android.animation.ObjectAnimator pulse;

    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha goes 1 → 0.3 → 1 over 900 ms and repeats until stopAnimation.
        pulse = android.animation.ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f, 1f);
        pulse.setDuration(900);
        pulse.setRepeatCount(android.animation.ValueAnimator.INFINITE);
    }

    public void setColor(int color) {
        setColorFilter(color);
    }

    public void startAnimation() {
        pulse.start();
    }

    public void stopAnimation() {
        pulse.cancel();
        // cancel() can stop mid-pulse, so alpha is reset to fully opaque.
        setAlpha(1f);
    }
}
