/*
 * Shows a ranked user list in a RecyclerView. The first three users are merged into a single
 * TotalRankTop3 header row, and every later user gets its own row. newInstance stores the list and
 * a tip string in the arguments. initData reads them, builds the adapter and then shows either the
 * empty label or the restructured list. initWidgets must look up the views before initData runs,
 * because both view fields are lateinit. tip must also be assigned before initRecyclerView, since
 * the header binder is built with it.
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
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 排行榜列表Fragment
 */
class GRRankInternalFragment : BaseKotlinFragment() {
    override fun getLayoutRes(): Int = R.layout.fragment_internal_gr_rank

    override fun setEventsListeners() {
    }

    override fun initWidgets() {
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        tvEmpty = mRootView.findViewById(R.id.tvEmpty)
    }

    override fun initMembers() {
    }

    override fun initData(bundle: Bundle?) {
        arguments?.run {
            val items = getParcelableArrayList<RankUserBean>(EXTRA_RANK_INTERNAL_LIST)
            // The !! throws if no tip was stored, and the assignment has to come before
            // initRecyclerView, which hands tip to the header binder.
            tip = getString(EXTRA_RANK_TIP)!!
            initRecyclerView()
            // A missing or empty list only reveals the empty label and leaves the adapter with no
            // items.
            if (null == items || items.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
            } else {
                tvEmpty.visibility = View.GONE
                adapter.setItems(fixItems(items))
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun initRecyclerView() {
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // a parent.
        recyclerView.isNestedScrollingEnabled = false
        adapter = MultiTypeAdapter()
        // MultiTypeAdapter picks the binder by the item's class, which splits the merged header
        // from the ordinary user rows.
        adapter.register(TotalRankTop3::class.java, GRTotalRankTop3ItemBinder(tip))
        adapter.register(RankUserBean::class.java, GRTotalRankNormalItemBinder())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * For example, five users give a header built from users 0, 1 and 2, followed by rows for
     * users 3 and 4. Two users give a header of (first, second, null) and no further rows.
     */
    private fun fixItems(items: ArrayList<RankUserBean>): List<*> {
        if (0 == items.size) {
            // With no users, the header is still built, using three blank RankUserBean instances.
            val items = Items()
            val first = RankUserBean()
            val second = RankUserBean()
            val third = RankUserBean()
            items.add(TotalRankTop3(first, second, third))
            return items
        } else {
            val items0 = Items()
            val size = items.size
            val first = items[0]
            var second: RankUserBean? = null
            var third: RankUserBean? = null
            if (size >= 2) {
                second = items[1]
            }
            if (size >= 3) {
                third = items[2]
            }
            items0.add(TotalRankTop3(first, second, third))

            /**从第4个位置开始加*/
            if (size > 3) {
                // subList is a view backed by the source list, and addAll copies its elements into
                // the new Items list.
                items0.addAll(items.subList(3, size) as MutableList)
            }
            return items0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    lateinit var recyclerView: RecyclerView
    lateinit var tvEmpty: TextView

    lateinit var adapter: MultiTypeAdapter

    /**
     * It is assigned from the arguments in initData, and reading it before that throws.
     */
    private lateinit var tip: String

    companion object {
        fun newInstance(rankList: ArrayList<RankUserBean>,
                        tip: String): GRRankInternalFragment {
            val fragment = GRRankInternalFragment()

            val args = Bundle()
            args.putParcelableArrayList(EXTRA_RANK_INTERNAL_LIST, rankList)
            args.putString(EXTRA_RANK_TIP, tip)

            fragment.arguments = args

            return fragment
        }

        const val EXTRA_RANK_INTERNAL_LIST = "rank_internal_list"
        const val EXTRA_RANK_TIP = "extra_rank_tip"
    }
}
