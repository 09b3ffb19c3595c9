/*
 * Draws the top three entries of a ranking as a single RecyclerView row through the multitype
 * ItemViewBinder API. The binder keeps four display options and passes them into every ViewHolder
 * it inflates from item_rank_top3. onBindViewHolder hands each TotalRankTop3 to the holder's bind,
 * which stores it in the holder's data field and fills the three rank slots. The avatar click
 * listeners, registered once in init, read that field at click time, so they act on whichever item
 * was bound most recently.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.RankUserBean
import com.lormedex.calridex.model.TotalRankTop3
import com.gj.basemodule.image.ImageLoader as LoaderGlide
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppContextUtil

/**
 * 榜单前3名渲染
 */
class TotalRankTop3ItemBinder(private val isShowAnchorLevel: Boolean,
                              private val isHot: Boolean,
                              private val isShowCount: Boolean,
                              private val tip: String) : ItemViewBinder<TotalRankTop3, TotalRankTop3ItemBinder.ViewHolder>() {
    /**
     * All drawing is delegated to the holder, so a recycled holder is fully redrawn from the new
     * item on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, data: TotalRankTop3) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val layout: Int = R.layout.item_rank_top3
        val view = inflater.inflate(layout, parent, false)
        // The options are copied into each holder so that bind and bindUserInfo can read them
        // without a reference back to the binder.
        return ViewHolder(view, isShowAnchorLevel, isHot, isShowCount, tip)
    }

    /**
     * Every child view is looked up with findViewById on containerView at each use rather than
     * being cached in fields.
     */
    class ViewHolder(override val containerView: View,
                     private val isShowAnchorLevel: Boolean,
                     private val isHot: Boolean,
                     private val isShowCount: Boolean,
                     private val tip: String) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This runs once per holder, not once per bind, which is why the listeners read the data
         * field when clicked instead of capturing an item.
         */
        init {
            containerView.findViewById<TextView>(R.id.tvStars1).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvStars2).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvStars3).visibility = View.VISIBLE

            containerView.findViewById<CornerImageView>(R.id.ivAvatar1).setOnClickListener {
                // A tap that Utils.isFastDoubleClick reports as a fast repeat is dropped before
                // any navigation happens.
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                RoomNavigator.navigate(containerView.findViewById<CornerImageView>(R.id.ivAvatar1).context, data.no1?.userId.toString(), 0)
            }

            containerView.findViewById<CornerImageView>(R.id.ivAvatar2).setOnClickListener {
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                // Navigation happens only when the second entry and its userId are both non-null;
                // otherwise the tap does nothing.
                data.no2?.userId?.let { userId ->
                    RoomNavigator.navigate(containerView.findViewById<CornerImageView>(R.id.ivAvatar2).context, userId, 0)
                }
            }

            containerView.findViewById<CornerImageView>(R.id.ivAvatar3).setOnClickListener {
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                data.no3?.userId?.let { userId ->
                    RoomNavigator.navigate(containerView.findViewById<CornerImageView>(R.id.ivAvatar3).context, userId, 0)
                }
            }
        }

        /**
         * This is set by bind and replaced on every rebind, so the listeners from init always see
         * the latest item.
         */
        private lateinit var data: TotalRankTop3

        fun bind(data: TotalRankTop3) {
            this.data = data
            // An empty tip hides tvTip; the tip is fixed per binder, so every row it creates shows
            // the same text.
            if (tip.isNotEmpty()) {
                val tvTip = containerView.findViewById<TextView>(R.id.tvTip)
                tvTip.visibility = View.VISIBLE
                tvTip.text = tip
            } else {
                containerView.findViewById<TextView>(R.id.tvTip).visibility = View.GONE
            }
            containerView.findViewById<Group>(R.id.group1).visibility = View.GONE
            containerView.findViewById<Group>(R.id.group2).visibility = View.GONE
            containerView.findViewById<Group>(R.id.group3).visibility = View.GONE
            // 第一名
            val no1 = data.no1
            // The slots fill in order. The second slot appears only when the first exists, and the
            // third only when the second does. For example, with no1 null and no2 set, all three
            // groups stay hidden.
            if (no1 != null) {
                // All groups are hidden above and each is shown again only when its entry exists,
                // so a recycled holder given fewer entries does not keep the old groups visible.
                containerView.findViewById<Group>(R.id.group1).visibility = View.VISIBLE
                bindUserInfo(no1, containerView.findViewById(R.id.ivAvatar1), containerView.findViewById(R.id.tvNickname1),
                        containerView.findViewById(R.id.tvStars1), containerView.findViewById(R.id.ivUserLevel1))

                val no2 = data.no2
                if (no2 != null) {
                    // 第二名
                    containerView.findViewById<Group>(R.id.group2).visibility = View.VISIBLE
                    bindUserInfo(no2, containerView.findViewById(R.id.ivAvatar2), containerView.findViewById(R.id.tvNickname2),
                            containerView.findViewById(R.id.tvStars2), containerView.findViewById(R.id.ivUserLevel2))
                    // 第三名
                    val no3 = data.no3
                    if (no3 != null) {
                        containerView.findViewById<Group>(R.id.group3).visibility = View.VISIBLE
                        bindUserInfo(no3, containerView.findViewById(R.id.ivAvatar3), containerView.findViewById(R.id.tvNickname3),
                                containerView.findViewById(R.id.tvStars3), containerView.findViewById(R.id.ivUserLevel3))
                    }
                }
            }

        }

        /**
         * tvStars is nullable, and the safe calls below skip the count when it is null. The avatar
         * and level icon are always loaded.
         */
        private fun bindUserInfo(bean: RankUserBean, ivAvatar: ImageView,
                                 tvNickName: TextView,
                                 tvStars: TextView?, ivUserLevel: ImageView) {
            LoaderGlide.getInstance().loadImage(ivAvatar.context, ivAvatar, bean.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            tvNickName.text = bean.nickname
            // 显示数量
            if (isShowCount) {
                tvStars?.apply { visibility = View.VISIBLE }
                // The count shows hot_count when isHot is set and winCount otherwise, formatted
                // through the R.string.count resource.
                tvStars?.text = AppContextUtil.getString(R.string.count, if (isHot) bean.hot_count else bean.winCount)
            } else {
                tvStars?.apply { visibility = View.GONE }
            }

            // 显示主播等级/用户等级
            if (isShowAnchorLevel) {
                // The level icon URL comes from moderatorLevel when isShowAnchorLevel is set, and
                // from level through the wealth-level URL otherwise.
                LoaderGlide.getInstance().loadImage(ivUserLevel.context, ivUserLevel, Utils.getModeratorLevelUrl(bean.moderatorLevel))
            } else {
                LoaderGlide.getInstance().loadImage(ivUserLevel.context, ivUserLevel, Utils.getWealthLevelUrl(bean.level))
            }
        }

    }
}
