package com.lormedex.calridex.main.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.main.data.EmptyAnchorPlaceholder
import com.lormedex.calridex.main.data.MainTitleType
import com.lormedex.calridex.main.data.UnLoginPlaceholder
import me.drakeet.multitype.ItemViewBinder

/** A one-line text row of the follow tab. */
class TextRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder. All three binders share this holder.
     */
    val text: TextView = view.findViewById(R.id.tvMainRow)
}

/**
 * One row layout serves the title, empty and logged-out rows.
 */
private fun inflateRow(inflater: LayoutInflater, parent: ViewGroup) =
        TextRowHolder(inflater.inflate(R.layout.item_main_text_row, parent, false))

/** Title of the followed (type 0) or recommended (type 1) anchors. */
class SimpleTitleItemBinder : ItemViewBinder<MainTitleType, TextRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent)

    override fun onBindViewHolder(holder: TextRowHolder, item: MainTitleType) {
        // Any type other than 0 shows the recommended title.
        holder.text.setText(if (item.type == 0) R.string.main_title_follow else R.string.main_title_recommend)
    }
}

/** Shown when the user follows no anchor yet. */
class MainEmptyAnchorItemBinder : ItemViewBinder<EmptyAnchorPlaceholder, TextRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent)

    override fun onBindViewHolder(holder: TextRowHolder, item: EmptyAnchorPlaceholder) {
        // The placeholder carries no data; the text is fixed.
        holder.text.setText(R.string.main_follow_empty)
    }
}

/** Asks a logged-out user to log in to see the anchors followed. */
class UnLoginItemBinder : ItemViewBinder<UnLoginPlaceholder, TextRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent)

    override fun onBindViewHolder(holder: TextRowHolder, item: UnLoginPlaceholder) {
        // The placeholder carries no data; the text is fixed.
        holder.text.setText(R.string.main_follow_unlogin)
    }
}
