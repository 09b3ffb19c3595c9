package com.lormedex.calridex.ui.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil

/** A DiffUtil callback over two item lists, compared item by item through the two abstract checks. */
abstract class SimpleDiffCallback(val oldItems: List<*>, val newItems: List<*>) : DiffUtil.Callback() {

    abstract fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean

    abstract fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Both lists must be free of nulls: !! throws on a null entry.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)

    /**
     * DiffUtil only asks this for pairs that areItemsTheSame matched. False redraws that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areContentsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)
}
