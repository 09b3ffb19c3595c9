package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.R
import me.drakeet.multitype.ItemViewBinder

/** One line of the profile card (job, height, ...); a tap does what the card does. */
class OtherUserInfoBinder(private val female: Boolean, private val onClick: () -> Unit) :
        ItemViewBinder<OtherUserInfoBinder.UserInfoExtraProperty, OtherUserInfoBinder.Holder>() {

    class UserInfoExtraProperty(val text: CharSequence)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_user_info_property)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.item_rong_user_info_property, parent, false))

    override fun onBindViewHolder(holder: Holder, item: UserInfoExtraProperty) {
        holder.text.text = item.text
        // The selected state carries the female flag, so one layout serves both styles. It is the
        // same for every line of a card.
        holder.text.isSelected = female
        // Every line runs the same callback, whatever its text.
        holder.itemView.setOnClickListener { onClick() }
    }
}
