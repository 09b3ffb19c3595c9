/*
 * Shows the hot-anchors feed as a two-column grid with pull-to-refresh and load-more, driven by
 * the activity-scoped MainViewModel. Refresh and load-more both call loadHotData, and each
 * mainHotData emission ends the pending gesture and replaces the whole adapter list.
 */
package com.lormedex.calridex.live.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lormedex.calridex.home.itembinder.AnchorCoverBinder
import com.lormedex.calridex.live.ui.MainItemDecoration
import com.lormedex.calridex.main.viewmodel.MainViewModel
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.util.dpToPx
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_main_hot.*
import me.drakeet.multitype.MultiTypeAdapter

class MainHotFragment : BaseKotlinFragment() {
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var viewModel: MainViewModel

    override fun getLayoutRes(): Int = R.layout.fragment_main_hot

    override fun initMembers() {
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        adapter = MultiTypeAdapter()
        // Only AnchorBean has a binder, so the hot list may hold nothing but anchors. With no span
        // lookup, each card takes one of the two columns.
        adapter.register(AnchorBean::class.java, AnchorCoverBinder(mActivity))
    }

    override fun initWidgets() {
        val layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val mainItemDecoration = MainItemDecoration(layoutManager, 5.dpToPx())
        recyclerView.removeItemDecoration(mainItemDecoration)
        recyclerView.addItemDecoration(mainItemDecoration)
        // Starts the first load through the refresh listener without a manual pull.
        refreshLayout.autoRefresh()
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadHotData(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                viewModel.loadHotData(false)
            }
        })
        // Bound to the view's lifecycle, so no updates arrive after the view is destroyed.
        // isRefresh picks finishRefresh or finishLoadmore to match the gesture that led to this
        // data.
        viewModel.mainHotData.observe(viewLifecycleOwner, Observer {
            if (it.isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadmore()
            }
            // A load-more emission replaces the list rather than appending to it, so it must carry
            // all earlier items too.
            adapter.items = it.list
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        fun newInstance() = MainHotFragment()
    }
}
