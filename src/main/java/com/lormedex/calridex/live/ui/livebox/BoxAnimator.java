package com.lormedex.calridex.live.ui.livebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/** The box animations: boxes dropping from the top, and a box shaking open. */
class BoxAnimator {

    /**
     * A drop lasts 400 ms. An open gives each box 400 / 3 = 133 ms, played one after another.
     */
    private static final long DURATION = 400L;

    private AnimatorSet drop;
    private AnimatorSet open;

    BoxAnimator(Context context) {
    }

    boolean isRunning() {
        return (drop != null && drop.isRunning()) || (open != null && open.isRunning());
    }

    /** Whether an open animation has been played (or is playing) for the top box. */
    boolean isOpenReady() {
        return open != null;
    }

    void playDrop(View container, float height, View box1, View box2, View box3, AnimatorListenerAdapter listener) {
        // Cancelling first matters. The cancelled set's listener hides the container at once, so
        // VISIBLE must be set after it.
        if (drop != null) drop.cancel();
        // A new drop brings a new top box, so isOpenReady turns false.
        open = null;
        container.setVisibility(View.VISIBLE);
        drop = new AnimatorSet();
        // Each box falls from height px above to its place. Example: height 300 animates from -300
        // to 0, and a negative height means no movement.
        drop.playTogether(
                ObjectAnimator.ofFloat(box1, View.TRANSLATION_Y, -Math.max(height, 0), 0f),
                ObjectAnimator.ofFloat(box2, View.TRANSLATION_Y, -Math.max(height, 0), 0f),
                ObjectAnimator.ofFloat(box3, View.TRANSLATION_Y, -Math.max(height, 0), 0f));
        drop.setDuration(DURATION);
        drop.addListener(hideAfter(container, listener));
        drop.start();
    }

    void playOpen(View container, View box1, View box2, View box3, AnimatorListenerAdapter listener) {
        // Cancelled before VISIBLE for the same reason as in playDrop.
        if (open != null) open.cancel();
        container.setVisibility(View.VISIBLE);
        open = new AnimatorSet();
        open.playSequentially(
                ObjectAnimator.ofFloat(box1, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(box2, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(box3, View.ALPHA, 0f, 1f));
        // An AnimatorSet's duration applies to each child, so each box fades in over 133 ms.
        open.setDuration(DURATION / 3);
        open.addListener(hideAfter(container, listener));
        open.start();
    }

    /**
     * open is cleared so isOpenReady is false afterwards; drop is kept but no longer running.
     */
    void cancel() {
        if (drop != null) drop.cancel();
        if (open != null) open.cancel();
        open = null;
    }

    private static AnimatorListenerAdapter hideAfter(View container, AnimatorListenerAdapter listener) {
        return new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends the animation, so the container hides either way. Only a
                // completed run reaches the caller's listener.
                container.setVisibility(View.GONE);
                if (!cancelled) listener.onAnimationEnd(animation);
            }
        };
    }
}
