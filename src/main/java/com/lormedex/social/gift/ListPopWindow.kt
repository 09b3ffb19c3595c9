package com.lormedex.social.gift

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.MultiTypeAdapter

/** A popup holding one list: subclasses give its size, background and item binders. */
abstract class ListPopWindow(context: FragmentActivity) : PopupWindow(context) {

    private val recyclerView = RecyclerView(context)
    private val adapter = MultiTypeAdapter()
    /**
     * Setup waits for the first setItems or show. Abstract members called from init would run
     * before the subclass's own properties are set.
     */
    private var initialized = false

    /** Width and height of the window in pixels. */
    abstract fun getWindowSizeInDp(): IntArray

    abstract fun getPopWindowBackground(): Drawable?

    abstract fun registerItemViewBinders(recyclerView: RecyclerView, adapter: MultiTypeAdapter)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView = recyclerView
        isFocusable = true
        isOutsideTouchable = true
    }

    private fun setUp() {
        // Runs only once; later size or binder changes are not picked up.
        if (initialized) return
        initialized = true
        val size = getWindowSizeInDp()
        width = size[0]
        height = size[1]
        setBackgroundDrawable(getPopWindowBackground())
        // Binders go in before the adapter is attached, so no row is bound without its binder.
        registerItemViewBinders(recyclerView, adapter)
        recyclerView.adapter = adapter
    }

    fun setItems(items: List<Any>) {
        setUp()
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    fun show(anchor: View) {
        setUp()
        showAsDropDown(anchor)
    }
}
