package com.lormedex.calridex.ui.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between the rows of a vertical list (the anchor list and the tag list). */
open class VerticalItemSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
        // Only the first row gets top space. The other rows rely on the bottom of the row above,
        // so the gaps stay single.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = space
    }
}

class AnchorItemDecoration(space: Int) : VerticalItemSpaceDecoration(space)

/** Space between the items of a horizontal list, and before the first / after the last when asked. */
class HorizontalItemSpaceDecoration(private val space: Int, private val includeStart: Boolean, private val includeEnd: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Without an adapter, last is -1, which no position matches.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Inner sides get half each, so two neighbours add up to space: 20 gives 10 + 10. An end
        // gets the full space or none.
        outRect.left = if (position == 0 && !includeStart) 0 else if (position == 0) space else space / 2
        outRect.right = if (position == last && !includeEnd) 0 else if (position == last) space else space / 2
    }
}

/** Equal space around the cells of a grid of spanCount columns, the outer edges too when includeEdge. */
open class GridItemDecoration(private val spanCount: Int, private val space: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {
    /** The adapter position counted in the grid, or -1 for a full-width row. */
    protected open fun gridPosition(position: Int): Int = position

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = gridPosition(parent.getChildAdapterPosition(view))
        // A full-width row gets space above and on both sides, none below. A view with no adapter
        // position lands here too.
        if (position < 0) {
            outRect.set(space, space, space, 0)
            return
        }
        val column = position % spanCount
        if (includeEdge) {
            // Same split as FriendInternalItemDecoration: 3 columns and 30 give 30/10, 20/20 and
            // 10/30.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) outRect.top = space
        }
    }
}

/** A grid whose first row is a full-width title: the cells are counted from the second row. */
class TitleGridItemDecoration(spanCount: Int, space: Int, includeEdge: Boolean) : GridItemDecoration(spanCount, space, includeEdge) {
    /**
     * The title at 0 becomes -1, so adapter position 1 is column 0.
     */
    override fun gridPosition(position: Int): Int = position - 1
}
