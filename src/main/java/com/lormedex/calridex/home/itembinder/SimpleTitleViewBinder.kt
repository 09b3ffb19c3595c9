package com.lormedex.calridex.home.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.util.dpToPx
import me.drakeet.multitype.ItemViewBinder

/** A section title row: the string itself. */
class SimpleTitleViewBinder : ItemViewBinder<String, SimpleTitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TextView(parent.context)
        // 10dp at the sides and 8dp above and below. No layout params are set, so RecyclerView
        // gives the row its default ones.
        textView.setPadding(10.dpToPx(), 8.dpToPx(), 10.dpToPx(), 8.dpToPx())
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.textView.text = item
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
