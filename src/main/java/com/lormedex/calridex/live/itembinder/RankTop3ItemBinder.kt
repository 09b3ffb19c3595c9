/*
 * Binds the single list item that shows up to three leading users side by side. bind always fills
 * the first slot, then fills the second and third only while each earlier slot is present, and
 * hides any group it does not fill. isFansRank is fixed per binder and handed to each holder,
 * which uses it once to decide whether the star texts show and also forwards it to fitRankData.
 * Avatar clicks read the last bound RankTop3 to open that user's room.
 */
package com.lormedex.calridex.live.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.live.model.RankTop3
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_rank_top3.*

import me.drakeet.multitype.ItemViewBinder

class RankTop3ItemBinder(private val isFansRank: Boolean = false) :
    ItemViewBinder<RankTop3, RankTop3ItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: RankTop3) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rank_top3, parent, false), isFansRank)
    }

    class ViewHolder(override val containerView: View, private val isFansRank: Boolean) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Assigned in bind and read by the avatar click listeners, so a click always acts on the
         * most recently bound users.
         */
        private lateinit var data: RankTop3

        init {
            // Decided once in init rather than in bind, because isFansRank never changes for a
            // given holder.
            if (isFansRank) {
                tvStars1.visibility = View.GONE
                tvStars2.visibility = View.GONE
                tvStars3.visibility = View.GONE
            } else {
                tvStars1.visibility = View.VISIBLE
                tvStars2.visibility = View.VISIBLE
                tvStars3.visibility = View.VISIBLE
            }

            ivAvatar1.setOnClickListener {
                if(!Utils.isFastDoubleClick()) {
                    // no1 is read without a null check, unlike no2 and no3 below.
                    RoomNavigator.navigate(ivAvatar1.context, data.no1.uid.toString(), 0)
                }
            }

            ivAvatar2.setOnClickListener {
                if(!Utils.isFastDoubleClick()) {
                    RoomNavigator.navigate(ivAvatar2.context,
                        data.no2?.uid?.toString() ?: return@setOnClickListener, 0)
                }
            }

            ivAvatar3.setOnClickListener {
                if(!Utils.isFastDoubleClick()) {
                    RoomNavigator.navigate(ivAvatar3.context,
                        data.no3?.uid?.toString() ?: return@setOnClickListener, 0)
                }
            }
        }

        fun bind(data: RankTop3) {
            this.data = data
            data.no1.let {
                // Groups are made VISIBLE again on each bind, since a recycled holder may have
                // hidden them for an earlier item with fewer users.
                group1.visibility = View.VISIBLE
                fitRankData(
                        it,
                        ivAvatar1,
                        tvNickname1,
                        tvStars1,
                        ivUserLevel1,
                    isFansRank,
                        true)
            }

            data.no2?.let {
                group2.visibility = View.VISIBLE
                fitRankData(
                        it,
                        ivAvatar2,
                        tvNickname2,
                        tvStars2,
                        ivUserLevel2,
                    isFansRank,
                        true)
            } ?: run {
                // Without a second user the third group is hidden too and bind stops, so a no3
                // present without no2 is never shown.
                group2.visibility = View.GONE
                group3.visibility = View.GONE
                return
            }

            data.no3?.let {
                group3.visibility = View.VISIBLE
                fitRankData(
                        it,
                        ivAvatar3,
                        tvNickname3,
                        tvStars3,
                        ivUserLevel3 ,
                    isFansRank,
                        true)
            } ?: run {
                // Only the third group is hidden here; the first two keep the data filled above.
                group3.visibility = View.GONE
                return
            }
        }
    }
}
