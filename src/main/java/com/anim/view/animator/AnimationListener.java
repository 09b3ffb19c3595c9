package com.anim.view.animator;

/**
 * 动画开始 / 结束回调
 */
public final class AnimationListener {

    private AnimationListener() {
    }

    /**
     * Start fires as the whole sequence begins; Stop fires after it ends or is cancelled.
     */
    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
