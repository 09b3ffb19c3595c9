/*
 * Binds the rank rows below the top three. Each row shows its rank number, fills the user's data
 * through fitRankData, and opens that user's room on click. The click listener is set once per
 * holder and reads the bean stored by bind, so it follows whichever row the holder was last bound
 * to.
 */
package com.lormedex.calridex.live.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.live.model.LiveRoomRankBean
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_core_rank_normal.*

import me.drakeet.multitype.ItemViewBinder

class RankNormalItemBinder : ItemViewBinder<LiveRoomRankBean, RankNormalItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_core_rank_normal, parent, false))
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Assigned by bind. A click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var user: LiveRoomRankBean

        init {
            containerView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    RoomNavigator.navigate(containerView.context, user.uid.toString(), 0)
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            // 前三名由单独的条目展示，所以名次从 4 开始
            tvRankPosition.text = (adapterPosition + 3).toString()
            fitRankData(
                data,
                ivAvatar,
                tvNickname,
                tvStars,
                ivUserLevel,
                false)

            // Position 1 (rank 4) gets its own background and every other row the normal one. The
            // background is set on each bind because holders are reused across positions.
            if (adapterPosition == 1) {
                layoutNormalRank.setBackgroundResource(R.drawable.bg_rank4)
            } else {
                layoutNormalRank.setBackgroundResource(R.drawable.bg_rank_normal)
            }
        }
    }
}
