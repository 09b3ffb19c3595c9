package com.anim.view.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 链式属性动画：animate(view) 描述一步，thenAnimate(view) 接着下一步，start() 依次播放。
 * onStart 在第一步开始时回调，onStop 在最后一步结束时回调
 */
public class ViewAnimator {

    /**
     * Milliseconds, used for any step whose duration is not positive.
     */
    private static final long DEFAULT_DURATION = 300;

    private final List<AnimationBuilder> steps = new ArrayList<>();
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(android.view.View... views) {
        return new ViewAnimator().addStep(views);
    }

    AnimationBuilder addStep(android.view.View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        steps.add(builder);
        return builder;
    }

    public ViewAnimator onStart(AnimationListener.Start listener) {
        this.startListener = listener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        this.stopListener = listener;
        return this;
    }

    /**
     * Each call builds and starts a new set from all steps; a set started earlier keeps running.
     */
    public ViewAnimator start() {
        List<Animator> sequence = new ArrayList<>();
        for (AnimationBuilder step : steps) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(step.createAnimators());
            set.setDuration(step.duration > 0 ? step.duration : DEFAULT_DURATION);
            sequence.add(set);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(sequence);
        // The listeners are read when the callbacks fire, so the latest onStart and onStop are the
        // ones called.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    /**
     * Reaches only the set from the latest start(); before start it does nothing.
     */
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
