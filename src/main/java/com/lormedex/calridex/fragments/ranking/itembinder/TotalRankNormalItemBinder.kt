/*
 * Binds one ranking-list row in a multitype RecyclerView list. The binder's three flags are passed
 * into every ViewHolder it creates. bind() fills in the rank number, avatar, nickname, the
 * coloured count, the level icon and the background. It also stores the bound user, so that the
 * click listener set in init opens that user's page.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.RankUserBean
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_core_rank_normal.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil

/**
 * 排行榜: 普通item（第4名开始）
 * @param isHot 为 true 时显示 hot_count，否则显示 winCount
 * @param isShowCount 是否显示数量
 */
class TotalRankNormalItemBinder(private val isShowAnchorLevel: Boolean, private val isHot: Boolean, private val isShowCount: Boolean) : ItemViewBinder<RankUserBean, TotalRankNormalItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // itself.
        return ViewHolder(inflater.inflate(R.layout.item_core_rank_normal, parent, false), isShowAnchorLevel, isHot, isShowCount)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: RankUserBean) {
        holder.bind(data)
    }

    class ViewHolder(override val containerView: View, private val isShowAnchorLevel: Boolean, private val isHot: Boolean, private val isShowCount: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is assigned on every bind(), so a tap always reads the item most recently bound to
         * this holder.
         */
        private lateinit var user: RankUserBean

        init {
            containerView.setOnClickListener {
                // A tap is dropped when Utils.isFastDoubleClick reports a rapid repeat.
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                RoomNavigator.openUserPage(containerView.context, user.userId.toString(), 0)
            }
        }

        fun bind(data: RankUserBean) {
            user = data
            // The displayed rank is the adapter position plus 3, so position 1 shows "4" and
            // position 5 shows "8".
            containerView.findViewById<TextView>(R.id.tvRankPosition).text = (adapterPosition + 3).toString()
            ImageLoader.getInstance().loadImage(ivAvatar.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            // isHot picks hot_count or winCount, and the value is formatted through
            // R.string.count.
            val stars = SpannableString(AppContextUtil.getString(R.string.count, if (isHot) data.hot_count else data.winCount))
            // The span runs from 0 to length-1, so the last character keeps the default colour.
            // For a 5-character string, only the first 4 characters are coloured.
            stars.setSpan(ForegroundColorSpan(AppContextUtil.getColor(R.color.a_text_color_7e28ff)), 0, stars.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (isShowCount) {
                containerView.findViewById<TextView>(R.id.tvStars)?.visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvStars)?.text = stars
            } else {
                containerView.findViewById<TextView>(R.id.tvStars)?.visibility = View.GONE
            }
            // The level icon shows the moderator level when isShowAnchorLevel is true, and the
            // wealth level otherwise.
            if (isShowAnchorLevel)
                ImageLoader.getInstance().loadImage(ivUserLevel.context, ivUserLevel, Utils.getModeratorLevelUrl(data.moderatorLevel))
            else
                ImageLoader.getInstance().loadImage(ivUserLevel.context, ivUserLevel, Utils.getWealthLevelUrl(data.level))
            // Only position 1 (shown as rank 4) gets bg_rank4. Both branches set a background so
            // that a recycled row does not keep the previous one.
            if (adapterPosition == 1) {
                containerView.findViewById<ConstraintLayout>(R.id.layoutNormalRank).setBackgroundResource(R.drawable.bg_rank4)
            } else {
                containerView.findViewById<ConstraintLayout>(R.id.layoutNormalRank).setBackgroundResource(R.drawable.bg_rank_normal)
            }
        }
    }
}
