package com.gj.rong.utils

import androidx.recyclerview.widget.RecyclerView

/** Told when a list has been scrolled to its end (to load the next page). */
interface OnBottomListener {
    fun onBottom()
}

/** Calls listener.onBottom() whenever the list is scrolled and can scroll no further down. */
fun RecyclerView.attachBottomListener(listener: OnBottomListener) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dy > 0 skips upward scrolls and layout passes that report 0. A list too short to
            // scroll never reaches onBottom.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) listener.onBottom()
        }
    })
}
