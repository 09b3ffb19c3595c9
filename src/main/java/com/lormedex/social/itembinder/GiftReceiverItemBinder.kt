package com.lormedex.social.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.room.model.RoomMember
import me.drakeet.multitype.ItemViewBinder

/** A receiver row of the gift panel's receiver list (a mic user): a tap hands the member to onClick. */
class GiftReceiverItemBinder(private val onClick: (RoomMember) -> Unit) :
    ItemViewBinder<RoomMember, GiftReceiverItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // A plain TextView, which onBindViewHolder relies on when it casts itemView.
        val view = TextView(parent.context)
        view.setPadding(24, 16, 24, 16)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RoomMember) {
        (holder.itemView as TextView).text = item.nickname
        // Set on every bind so a recycled row hands over its current member.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
