/*
 * Turns a RecyclerView into wrapping rows of quick-speak strings and forwards the tapped string to
 * a callback. attach wires up the layout manager, binder and callback only once. setItems replaces
 * the list and may be called before attach, because the adapter exists from construction.
 */
package com.lormedex.calridex.live.ui

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.live.itembinder.QuickSpeakItemBinder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import me.drakeet.multitype.MultiTypeAdapter

class QuickSpeakDelegate(private val context: Context) {

    private val adapter = MultiTypeAdapter()
    private var isAttached = false
    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView, block: (String) -> Unit) {
        // Later calls return here, so the first recyclerView and block stay in use and the String
        // binder is not registered twice.
        if (isAttached) {
            return
        }

        isAttached = true
        this.recyclerView = recyclerView

        val lm = FlexboxLayoutManager(context)
        lm.flexDirection = FlexDirection.ROW
        lm.flexWrap = FlexWrap.WRAP
        lm.alignItems = AlignItems.FLEX_START

        adapter.register(String::class.java, QuickSpeakItemBinder { words -> block(words) })
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
        // Without an item animator, rows redraw without change animations when setItems refreshes
        // the list.
        recyclerView.itemAnimator = null
    }

    fun setItems(items: List<String>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
