package com.lormedex.calridex.home.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/** An empty grid cell that pads a row, so the full-width banner after it starts a row of its own. */
class PlaceHolderViewBinder : ItemViewBinder<Int, PlaceHolderViewBinder.ViewHolder>() {

    /**
     * A bare View with no content, so it takes no height of its own.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(View(parent.context))

    /**
     * Nothing to bind, because the Int item carries no content.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
