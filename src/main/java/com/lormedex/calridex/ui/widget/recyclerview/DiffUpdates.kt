package com.lormedex.calridex.ui.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import me.drakeet.multitype.MultiTypeAdapter

/** Sets the new items and tells the adapter only what the callback found changed. */
fun MultiTypeAdapter.updateWithDiff(newItems: List<*>, callback: DiffUtil.Callback) {
    // Computed while the adapter still holds the old items, which the callback compares against
    // newItems.
    val result = DiffUtil.calculateDiff(callback)
    // Set before dispatch, so the adapter already holds the new list when it is notified.
    items = newItems
    result.dispatchUpdatesTo(this)
}

fun MultiTypeAdapter.dispatchDiff(newItems: List<*>, callback: DiffUtil.Callback) = updateWithDiff(newItems, callback)

fun MultiTypeAdapter.setItemsWithDiff(newItems: List<*>, callback: DiffUtil.Callback) = updateWithDiff(newItems, callback)
