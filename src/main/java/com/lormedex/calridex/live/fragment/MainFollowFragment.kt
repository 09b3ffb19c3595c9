package com.lormedex.calridex.live.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lormedex.calridex.home.itembinder.AnchorCoverBinder
import com.lormedex.calridex.live.ui.MainItemDecoration
import com.lormedex.calridex.main.data.EmptyAnchorPlaceholder
import com.lormedex.calridex.main.data.MainTitleType
import com.lormedex.calridex.main.data.UnLoginPlaceholder
import com.lormedex.calridex.main.itembinder.MainEmptyAnchorItemBinder
import com.lormedex.calridex.main.itembinder.SimpleTitleItemBinder
import com.lormedex.calridex.main.itembinder.UnLoginItemBinder
import com.lormedex.calridex.main.viewmodel.MainViewModel
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.util.dpToPx
import com.calridex.videolive.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.a.h
import com.scwang.smartrefresh.layout.b.b
import com.scwang.smartrefresh.layout.b.d
import kotlinx.android.synthetic.main.fragment_main_follow.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Follow tab: one grid showing followed anchors plus title, empty and logged-out placeholder rows,
 * fed by the activity-scoped MainViewModel.
 */
class MainFollowFragment : BaseKotlinFragment() {
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var viewModel: MainViewModel

    override fun getLayoutRes(): Int = R.layout.fragment_main_follow

    override fun initMembers() {
        // Scoped to the activity so this fragment shares one MainViewModel instance with other
        // fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        adapter = MultiTypeAdapter()
        // Each item class in the list needs a binder registered here; an item of an unregistered
        // class cannot be bound.
        adapter.a(AnchorBean::class.java, AnchorCoverBinder(mActivity))
        adapter.a(MainTitleType::class.java, SimpleTitleItemBinder())
        adapter.a(EmptyAnchorPlaceholder::class.java, MainEmptyAnchorItemBinder())
        adapter.a(UnLoginPlaceholder::class.java, UnLoginItemBinder())
    }

    override fun initWidgets() {
        // Two columns, so a span size of 2 fills a whole row.
        val layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Anchor cards take one column; every other item spans the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Compares against the view type index registered for AnchorBean, so anchors stay
                // in the grid and titles and placeholders span the row.
                return if (adapter.getItemViewType(position) == adapter.b().b(AnchorBean::class.java)) 1 else 2
            }
        }
        val mainItemDecoration = MainItemDecoration(layoutManager, 5.dpToPx())
        // The decoration is a new instance each call, so this removal only matches if
        // MainItemDecoration defines equality; the add still runs either way.
        recyclerView.removeItemDecoration(mainItemDecoration)
        recyclerView.addItemDecoration(mainItemDecoration)
        refreshLayout.r()
    }

    override fun setEventsListeners() {
        refreshLayout.a(object : d {
            override fun onRefresh(refreshLayout: h) {
                viewModel.loadFollowData(true)
            }
        })
        refreshLayout.a(object : b {
            override fun onLoadmore(refreshLayout: h) {
                viewModel.loadFollowData(false)
            }
        })
        // Observed with the fragment as owner, so updates stop after it is destroyed; the flag
        // picks which refresh-layout finish call matches the load that produced this data.
        viewModel.mainFollowData.observe(this, Observer {
            if (it.isRefresh) {
                refreshLayout.n()
            } else {
                refreshLayout.o()
            }
            // The whole list is swapped in and redrawn, so each emission must carry every item to
            // show, not just the new page.
            adapter.a(it.list)
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        fun newInstance() = MainFollowFragment()
    }
}
