package com.anim.view.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画的一步：对若干 View 同时播放的属性动画
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Object[]> properties = new ArrayList<>();
    /**
     * Zero or negative means ViewAnimator's 300 ms default. It is read when start builds the
     * animators.
     */
    long duration;

    AnimationBuilder(ViewAnimator viewAnimator, View[] views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        // Each entry pairs a property name with its keyframe values. The order of calls is the
        // order of the animators.
        properties.add(new Object[]{name, values});
        return this;
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        // The same keyframes go to scaleX and scaleY, so the view scales evenly.
        return property("scaleY", values);
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    /** 立即设置旋转、缩放的中心点 */
    public AnimationBuilder pivotX(float pivotX) {
        // Not animated: the pivot stays after the animation and applies even if start is never
        // called.
        for (View view : views) {
            view.setPivotX(pivotX);
        }
        return this;
    }

    public AnimationBuilder pivotY(float pivotY) {
        for (View view : views) {
            view.setPivotY(pivotY);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Adds a step to the same ViewAnimator; it plays after this one ends.
     */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.addStep(views);
    }

    public ViewAnimator onStart(AnimationListener.Start listener) {
        return viewAnimator.onStart(listener);
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        return viewAnimator.onStop(listener);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // There is one animator per view per property: two views with scale and alpha give six
        // animators.
        for (View view : views) {
            for (Object[] property : properties) {
                animators.add(ObjectAnimator.ofFloat(view, (String) property[0], (float[]) property[1]));
            }
        }
        return animators;
    }
}
