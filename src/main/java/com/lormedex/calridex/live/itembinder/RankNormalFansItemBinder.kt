/*
 * Shows one ranked fan per row of a live-room ranking, and tapping a row opens that fan's room.
 * Each bind stores the item in user for the click handler. The label is the holder's adapter
 * position plus three. The row at adapter position 1 gets its own background.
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
import kotlinx.android.synthetic.main.item_rank_normal_fans.*
import me.drakeet.multitype.ItemViewBinder

class RankNormalFansItemBinder : ItemViewBinder<LiveRoomRankBean, RankNormalFansItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_rank_normal_fans, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, data: LiveRoomRankBean) = holder.bind(data)

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private lateinit var user: LiveRoomRankBean

        init {
            containerView.setOnClickListener {
                // A tap within the double-click window is dropped, so fast repeated taps do not
                // open the room twice.
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                } else {
                    // The room is looked up by the fan's uid as text, read from the item bound
                    // when the tap happens.
                    RoomNavigator.openRoom(containerView.context, user.uid.toString())
                }
            }
        }

        fun bind(data: LiveRoomRankBean) {
            user = data
            // Adapter position 0 shows "3" and position 1 shows "4".
            tvRankPosition.text = (adapterPosition + 3).toString()

            fitRankData(data, ivAvatar, tvNickname, null,
                    ivUserLevel, true)
            // Both branches set a background, so a recycled holder never keeps the rank-4
            // background from an earlier row.
            if (adapterPosition == 1) {
                layoutNormalFansRank.setBackgroundResource(R.drawable.bg_rank4)
            } else {
                layoutNormalFansRank.setBackgroundResource(R.drawable.bg_rank_normal)
            }
        }
    }
}
