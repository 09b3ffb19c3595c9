// Plain stand-in for the effect renderer: the view keeps the effect it is given and a play
// call ends at once through the listener; nothing is drawn.
package com.gj.effect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 特效播放控件（特效渲染器的简单替身）
 */
public class GJEffectView extends FrameLayout {

    /**
     * Set by setConfig and cleared by stop; while it is null, play does nothing.
     */
    private EffectInfo effectInfo;

    public GJEffectView(Context context) {
        super(context);
    }

    public GJEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GJEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfig(EffectInfo effectInfo) {
        this.effectInfo = effectInfo;
    }

    /**
     * 播放 setConfig 给的特效：替身不渲染，立即回调开始和结束；没有特效时不回调
     */
    public void play(Animator.AnimatorListener listener) {
        // With no effect or no listener, neither callback fires, so a caller waiting for
        // onAnimationEnd is never told.
        if (effectInfo == null || listener == null) {
            return;
        }
        // The listener is handed an animator that never runs, standing for the finished effect.
        Animator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(0);
        // Both callbacks run synchronously on the calling thread, start before end, before play
        // returns.
        listener.onAnimationStart(animator);
        listener.onAnimationEnd(animator);
    }

    /**
     * Only forgets the effect; no listener is called.
     */
    public void stop() {
        effectInfo = null;
    }
}
