/*
 * Shows one entry in a list of users who viewed the current user: avatar, nickname, age, job, time
 * and an unread marker. The MultiType adapter calls onCreateViewHolder to inflate
 * item_who_seen_me, then onBindViewHolder, which passes the item to the holder's bind. The holder
 * keeps the bound item, so the click listener set once in init opens the profile of whichever user
 * is bound at click time. bind must run before any click can be handled, because data is lateinit.
 */
package com.lormedex.calridex.user.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lormedex.calridex.R
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.UserInfoUtil

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_who_seen_me.*

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppContextUtil

class WhoSeenMeItemBinder : ItemViewBinder<WhoLikeMeData, WhoSeenMeItemBinder.SeenMeHolder>() {
    override fun onBindViewHolder(holder: SeenMeHolder, callData: WhoLikeMeData) {
        holder.bind(callData)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SeenMeHolder {
        return SeenMeHolder(inflater.inflate(R.layout.item_who_seen_me, parent, false))
    }

    /**
     * The sparse-array cache keeps synthetic view lookups such as ivAvatar from searching the view
     * tree again on each bind.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class SeenMeHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val context: Context = containerView.context
        /**
         * Holders are recycled, so this is replaced on every bind, and reading it before the first
         * bind throws.
         */
        private lateinit var data: WhoLikeMeData

        init {
            containerView.setOnClickListener {
                // ignore repeated fast clicks
                if (AppContextUtil.isFastClick()) return@setOnClickListener

                // The route path and the USER_ID key must match what the target screen reads.
                ARouter.getInstance().build("/chat/OtherInfoActivity")
                        .withString("USER_ID", data.uid)
                        .navigation()
            }
        }

        fun bind(bean: WhoLikeMeData) {
            data = bean
            ImageLoader.getInstance().load(
                    context,
                    ivAvatar,
                    bean.headPic,
                    R.drawable.bg_head_default,
                    R.drawable.bg_head_default
            )

            tvNickName.text = UserInfoUtil.getName(bean.nickname, "")
            // The age gets the 岁 suffix, so an age of 25 shows as 25岁.
            tvAge.text = "${bean.age}岁"
            tvJob.text = bean.job
            tvTime.text = bean.time
            // The marker is visible only while the entry is unread.
            ivUnread.visibility = if (bean.isRead) View.GONE else View.VISIBLE
        }
    }
}
