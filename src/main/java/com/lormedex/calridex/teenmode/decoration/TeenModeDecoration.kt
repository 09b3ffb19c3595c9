/*
 * Spaces the items of a two-column grid in a RecyclerView. For each child it reads the adapter
 * position, span size and span index from the GridLayoutManager's SpanSizeLookup. Left-column
 * items get the full space on their left and right-column items get it on their right, with each
 * side of the middle taking half.
 */
package com.lormedex.calridex.teenmode.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 青少年模式底部列表
 */

class TeenModeDecoration(private val layoutManager: GridLayoutManager, private val space: Int) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val spanSize = layoutManager.spanSizeLookup.getSpanSize(childAdapterPosition)
        val itemCount = parent.adapter?.itemCount ?: 0
        val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(childAdapterPosition, layoutManager.spanCount)
        // The last item and items spanning both columns get no spacing
        if (childAdapterPosition == itemCount - 1 || spanSize == 2) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // A span index other than 0 or 1 leaves outRect as it was passed in.
        when (spanIndex) {
            0 -> {
                // With space 10, a left item gets left 10, top 10 and right 5, and a right item
                // gets 5, 10 and 10, so the middle gap also totals 10.
                outRect.set(space, space, (space / 2f).toInt(), 0)
            }

            1 -> {
                outRect.set((space / 2f).toInt(), space, space, 0)
            }

            else -> {

            }
        }

    }
}
