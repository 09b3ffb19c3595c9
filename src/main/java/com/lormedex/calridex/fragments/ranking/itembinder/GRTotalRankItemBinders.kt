package com.lormedex.calridex.fragments.ranking.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lormedex.calridex.R
import com.lormedex.calridex.model.RankUserBean
import com.lormedex.calridex.model.TotalRankTop3
import me.drakeet.multitype.ItemViewBinder

/** The goddess / rich rankings' top-3 row: user levels, winCount shown, the period's tip. */
class GRTotalRankTop3ItemBinder(private val tip: String) : ItemViewBinder<TotalRankTop3, TotalRankTop3ItemBinder.ViewHolder>() {
    /**
     * Reuses TotalRankTop3ItemBinder's ViewHolder and its item_rank_top3 layout with this
     * ranking's flags. tip is the period's text, which is fixed per binder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TotalRankTop3ItemBinder.ViewHolder(inflater.inflate(R.layout.item_rank_top3, parent, false), false, false, true, tip)

    /**
     * All binding is done by the reused holder.
     */
    override fun onBindViewHolder(holder: TotalRankTop3ItemBinder.ViewHolder, data: TotalRankTop3) = holder.bind(data)
}

/** The goddess / rich rankings' rows from the 4th place on. */
class GRTotalRankNormalItemBinder : ItemViewBinder<RankUserBean, TotalRankNormalItemBinder.ViewHolder>() {
    /**
     * Reuses TotalRankNormalItemBinder's ViewHolder on item_core_rank_normal, with the same flags
     * as the top-3 row.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TotalRankNormalItemBinder.ViewHolder(inflater.inflate(R.layout.item_core_rank_normal, parent, false), false, false, true)

    override fun onBindViewHolder(holder: TotalRankNormalItemBinder.ViewHolder, data: RankUserBean) = holder.bind(data)
}
