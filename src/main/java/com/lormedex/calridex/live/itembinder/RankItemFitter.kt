/*
 * Fills one rank row's avatar, nickname, contribution text and wealth-level badge from a
 * LiveRoomRankBean; both item binders call it, the top-three holder with isTop3 set.
 */
package com.lormedex.calridex.live.itembinder

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.lormedex.calridex.R
import com.lormedex.calridex.live.model.LiveRoomRankBean
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils

import tv.zenlemex.core.util.AppContextUtil

/**
 * 填充排行榜用户的数据
 */
fun fitRankData(
    data: LiveRoomRankBean,
    ivAvatar: ImageView,
    tvNickname: TextView,
    tvStars: TextView?,
    ivLevel: ImageView,
    isFansRank: Boolean,
    isTop3: Boolean = false) {
    ImageLoader.getInstance().loadImage(ivAvatar.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
    tvNickname.text = data.nickname
    if (isTop3) {
        // Top-three rows show the cost inside the rank_totalP_num string with no extra styling.
        val cost = AppContextUtil.getString(R.string.rank_totalP_num, data.cost)
        tvStars?.text = cost
    } else {
        // Other rows wrap only the cost in a font tag carrying the colour from AppContextUtil, so
        // Html.fromHtml colours the number but not the surrounding text.
        val start = "<font color = '${AppContextUtil.getColor(R.color.a_text_color_ff0071)}'>${data.cost}</font>"
        val cost = AppContextUtil.getString(R.string.rank_totalP_num, start)
        tvStars?.text = Html.fromHtml(cost)
    }

    // level must be a decimal integer string, or Integer.parseInt throws NumberFormatException
    // before the badge loads.
    ImageLoader.getInstance().loadImage(ivLevel.context, ivLevel, Utils.getWealthLevelUrl(Integer.parseInt(data.level)))
}
