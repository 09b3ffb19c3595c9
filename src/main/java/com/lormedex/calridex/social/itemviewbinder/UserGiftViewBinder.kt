package com.lormedex.calridex.social.itemviewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.lormedex.calridex.R
import com.lormedex.calridex.live.model.ReceiveGift
import me.drakeet.multitype.ItemViewBinder

/** One received gift in the grid: picture, name and "xN". */
class UserGiftViewBinder : ItemViewBinder<ReceiveGift, UserGiftViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_user_gift, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, data: ReceiveGift) {
        // Loaded on every bind, so a recycled holder shows the picture of its current gift.
        ImageLoader.getInstance().loadImage(holder.itemView.context, holder.ivGift, data.giftImg)
        holder.tvName.text = data.giftName
        // A num of 3 shows as "x3".
        holder.tvNum.text = "x${data.num}"
    }

    /**
     * The views are looked up once per holder, not on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivGift: ImageView = view.findViewById(R.id.ivGift)
        val tvName: TextView = view.findViewById(R.id.tvGiftName)
        val tvNum: TextView = view.findViewById(R.id.tvGiftNum)
    }
}
