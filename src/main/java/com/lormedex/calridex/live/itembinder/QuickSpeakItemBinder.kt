package com.lormedex.calridex.live.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder

/** A quick phrase of the live room: a tap hands the words to block (which sends them). */
class QuickSpeakItemBinder(private val block: (String) -> Unit) :
    ItemViewBinder<String, QuickSpeakItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_quick_speak, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.words.text = item
        // Set on every bind so a recycled row sends its current phrase, not an older one.
        holder.itemView.setOnClickListener { block(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder.
         */
        val words: TextView = view.findViewById(R.id.tvQuickWords)
    }
}
