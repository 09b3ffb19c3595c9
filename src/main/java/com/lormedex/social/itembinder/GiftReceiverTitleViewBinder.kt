package com.lormedex.social.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/** A title row in the gift panel's receiver list. */
class GiftReceiverTitleViewBinder : ItemViewBinder<String, GiftReceiverTitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // A bare TextView, which the cast in onBindViewHolder depends on. Padding is in pixels,
        // not dp.
        val view = TextView(parent.context)
        view.setPadding(24, 12, 24, 12)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }

    class ViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
