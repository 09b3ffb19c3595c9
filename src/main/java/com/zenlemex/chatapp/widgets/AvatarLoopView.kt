package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An avatar that shows the given pictures one after another, a new one every two seconds while
 * the view is attached.
 */
class AvatarLoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var images: List<Int> = emptyList()
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            if (images.isEmpty()) return
            // Wraps round: with three images the index runs 1, 2, 0, 1.
            index = (index + 1) % images.size
            setImageResource(images[index])
            postDelayed(this, 2000L)
        }
    }

    fun setImages(images: List<Int>) {
        this.images = images
        index = 0
        // Drops a pending tick so the old list's loop stops and two loops never run at once.
        removeCallbacks(next)
        if (images.isNotEmpty()) {
            setImageResource(images[0])
            // When the view is not attached, onAttachedToWindow starts the loop instead.
            if (isAttachedToWindow) postDelayed(next, 2000L)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removed first so that re-attaching never queues a second runnable.
        removeCallbacks(next)
        if (images.isNotEmpty()) postDelayed(next, 2000L)
    }

    override fun onDetachedFromWindow() {
        // Stops the loop so a detached view posts nothing more.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
