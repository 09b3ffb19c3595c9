/*
 * Pulses one countdown image on the given view: play loads the picture for a number, starts it
 * invisible and runs a fade-in and grow, then a shrink back, 900 ms in all. stop cancels any
 * running pulse and hides the view. One AnimatorSet is built once and restarted on each play.
 */
package com.lormedex.calridex.live.pk

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView

import com.gj.basemodule.utils.Utils

class PKCountDownAnimation(target: ImageView) {

    private val animatorSet: AnimatorSet;

    private val imageView: ImageView;

    init {
        this.imageView = target
        val animatorSet = AnimatorSet()
        val showAnim = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f))
        showAnim.duration = 450L
        val hideAnim = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f))
        hideAnim.duration = 450L
        // The shrink starts only after the show ends; alpha stays at 1 while scale returns to 1.
        animatorSet.playSequentially(showAnim, hideAnim)
        this.animatorSet = animatorSet;
    }

    /**
     * 执行动画
     */
    fun play(time: Int) {
        // The name comes from the number, e.g. 3 gives "pk_cd_3".
        val bitmap = Utils.getBitmapByName("pk_cd_$time");
        imageView.setImageBitmap(bitmap);
        imageView.alpha = 0f;
        imageView.visibility = View.VISIBLE;
        animatorSet.start()
    }

    fun stop() {
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        // Runs even when nothing is animating, so stop always leaves the view GONE.
        imageView.visibility = View.GONE;
    }
}
