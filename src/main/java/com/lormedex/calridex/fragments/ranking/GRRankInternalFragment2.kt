/*
 * Shows one ranking list inside a RecyclerView. The list and a tip text travel in the fragment's
 * arguments. When initData runs, it reads them, builds the adapter and then either shows the empty
 * label or fills the list. The first three users are folded into one TotalRankTop3 row, and every
 * later user gets a normal row. initData relies on initWidgets having already assigned
 * recyclerView and tvEmpty, since both are lateinit.
 */
package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.fragments.ranking.itembinder.GRTotalRankNormalItemBinder
import com.lormedex.calridex.fragments.ranking.itembinder.GRTotalRankTop3ItemBinder
import com.lormedex.calridex.model.RankUserBean
import com.lormedex.calridex.model.TotalRankTop3
import com.gj.basemodule.base.BaseKotlinFragment
import me.drakeet.multitype.MultiTypeAdapter

class GRRankInternalFragment2 : BaseKotlinFragment() {

    companion object {
        const val EXTRA_RANK_INTERNAL_LIST = "rank_internal_list"
        const val EXTRA_RANK_TIP = "extra_rank_tip"

        /**
         * Packs the list and tip into the arguments Bundle, so the values can be read back in
         * initData rather than held in constructor fields.
         */
        fun newInstance(rankList: ArrayList<RankUserBean>, tip: String): GRRankInternalFragment2 {
            val fragment = GRRankInternalFragment2()
            val bundle = Bundle()
            bundle.putParcelableArrayList(EXTRA_RANK_INTERNAL_LIST, rankList)
            bundle.putString(EXTRA_RANK_TIP, tip)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var recyclerView: RecyclerView

    lateinit var tvEmpty: TextView

    lateinit var adapter: MultiTypeAdapter

    private lateinit var tip: String

    override fun getLayoutRes(): Int {
        return R.layout.fragment_internal_gr_rank2
    }

    override fun initWidgets() {
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        tvEmpty = mRootView.findViewById(R.id.tvEmpty)
    }

    override fun initMembers() {

    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            val rankList = it.getParcelableArrayList<RankUserBean>(EXTRA_RANK_INTERNAL_LIST)
            // The !! throws if the tip argument is missing, so callers must build the fragment
            // through newInstance.
            tip = it.getString(EXTRA_RANK_TIP)!!
            // This call must come after tip is assigned, because the top-three binder is created
            // with the tip.
            initRecyclerView()
            // For a null or empty list, the adapter is left with no items and only the empty label
            // shows.
            if (rankList == null || rankList.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                return
            }
            tvEmpty.visibility = View.GONE
            // The first three entries share the top-three row; the rows after it start at the 4th.
            adapter.items = listOf(TotalRankTop3(rankList[0], rankList.getOrNull(1), rankList.getOrNull(2))) + rankList.drop(3)
            // For example, 5 users give 3 rows: Top3(0, 1, 2), then users 3 and 4. 2 users give
            // one Top3(0, 1, null) row.
            adapter.notifyDataSetChanged()
        }

    }

    override fun setEventsListeners() {
    }


    private fun initRecyclerView() {
        recyclerView.isNestedScrollingEnabled = false
        adapter = MultiTypeAdapter()
        // Items are matched to binders by class, so the single TotalRankTop3 uses the top-three
        // layout and each RankUserBean uses the normal one.
        adapter.register(TotalRankTop3::class.java, GRTotalRankTop3ItemBinder(tip))
        adapter.register(RankUserBean::class.java, GRTotalRankNormalItemBinder())

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }


}
