/*
 * Shows each AnchorBean as a row with avatar, nickname, verified badge and a follow toggle, for a
 * multitype RecyclerView adapter. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * hands the item to ViewHolder.bind, which stores it and copies its fields into the views. The row
 * click listener is set once per holder in init and edits whichever bean was bound last, so the
 * selection is kept on the beans rather than in the views.
 */
package com.lormedex.calridex.user.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_recommend_following.*

import me.drakeet.multitype.ItemViewBinder

class RecommendFollowingViewBinder : ItemViewBinder<AnchorBean, RecommendFollowingViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recommend_following, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // Tapping the whole row toggles the follow selection
            rlRoot.setOnClickListener {
                val isSelected = tbFollow.isChecked
                tbFollow.isChecked = !isSelected
                // The bean must be updated as well as the toggle, because bind resets tbFollow
                // from isSelected whenever a holder is reused; without this line a choice would be
                // lost on scroll.
                data.isSelected = !isSelected
            }
        }

        private lateinit var data: AnchorBean
        fun bind(data: AnchorBean) {
            this.data = data
            ImageLoader.getInstance().load(containerView.context, ivAvatar, data.headPic)
            tvNickname.text = data.nickname
            // The badge is set in both branches so a recycled row never keeps the previous item's
            // badge.
            ivPlusV.visibility = if (Utils.getBooleanFlag(data.verified)) View.VISIBLE else View.GONE
            tbFollow.isChecked = data.isSelected
        }
    }
}
