/*
 * Spaces the items of a GridLayoutManager list. Single-span items get the full space on their
 * outer side and half on the inner side. Items spanning two columns get no offsets. includeTopEdge
 * controls only the top gap of the item at position 0.
 */
package com.lormedex.calridex.live.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainItemDecoration : RecyclerView.ItemDecoration {
    private val layoutManager: GridLayoutManager
    private val space: Int
    private val spanCount: Int
    private val includeTopEdge: Boolean

    /**
     * @param includeTopEdge 顶部RecyclerView是否留空
     */
    constructor(layoutManager: GridLayoutManager, space: Int, includeTopEdge: Boolean = true) {
        this.layoutManager = layoutManager
        this.space = space
        spanCount = this.layoutManager.spanCount
        this.includeTopEdge = includeTopEdge
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        // A missing adapter counts as -1, so no offsets are applied.
        val adapterItemCount = if (parent.adapter != null) parent.adapter!!.itemCount else -1
        if (itemPosition < 0 || adapterItemCount <= 0) return
        when (val spanSize: Int = layoutManager.spanSizeLookup.getSpanSize(itemPosition)) {
            1 -> {
                val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(itemPosition, spanCount)
                if (spanIndex == 0) {
                    if (itemPosition == 0) { //第一个直播
                        // With space = 10, the left column gets (10, 10, 5, 0) and the right gets
                        // (5, 10, 10, 0), so the two halves form a 10-pixel gap between columns.
                        outRect.set(space, if (includeTopEdge) space else 0, (space / 2.0f).toInt(), 0)
                    } else {
                        outRect.set(space, space, (space / 2.0f).toInt(), 0)
                    }
                } else {
                    if (itemPosition == 0) { //第一个直播
                        outRect.set((space / 2.0f).toInt(), if (includeTopEdge) space else 0, space, 0)
                    } else {
                        outRect.set((space / 2.0f).toInt(), space, space, 0)
                    }
                }
            }
            2 -> {
                // Span sizes other than 1 or 2 leave outRect untouched.
                outRect.set(0, 0, 0, 0)
            }
            else -> {
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances, or any other object, compare equal, regardless of their space or
        // layout manager.
        return true
    }

    override fun hashCode(): Int {
        return 1
    }
}
