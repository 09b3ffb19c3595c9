/*
 * Shows the followed-anchors feed as a two-column grid with pull-to-refresh and load-more. Both
 * gestures call loadFollowData on a MainViewModel shared across the host activity. Each
 * mainFollowData emission ends the pending gesture and replaces the adapter's whole list. Besides
 * anchor cards, the list can hold title rows and no-anchor or not-logged-in placeholders, which
 * span the full width.
 */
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
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_main_follow.*
import me.drakeet.multitype.MultiTypeAdapter

class MainFollowFragment : BaseKotlinFragment() {
    /**
     * Built in initMembers and used by initWidgets and the observer, so initMembers must run first
     * or the lateinit access throws.
     */
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var viewModel: MainViewModel

    override fun getLayoutRes(): Int = R.layout.fragment_main_follow

    override fun initMembers() {
        // Scoped to the activity, so every fragment of the same activity that asks for
        // MainViewModel gets this one instance.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        adapter = MultiTypeAdapter()
        adapter.register(AnchorBean::class.java, AnchorCoverBinder(mActivity))
        adapter.register(MainTitleType::class.java, SimpleTitleItemBinder())
        adapter.register(EmptyAnchorPlaceholder::class.java, MainEmptyAnchorItemBinder())
        adapter.register(UnLoginPlaceholder::class.java, UnLoginItemBinder())
    }

    override fun initWidgets() {
        val layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Anchor cards take one column; every other item spans the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: items [title, anchor, anchor, anchor] give spans 2, 1, 1, 1, so the
                // title fills row one, two anchors share row two and the third starts row three
                // alone.
                return if (adapter.items[position] is AnchorBean) 1 else 2
            }
        }
        val mainItemDecoration = MainItemDecoration(layoutManager, 5.dpToPx())
        recyclerView.removeItemDecoration(mainItemDecoration)
        recyclerView.addItemDecoration(mainItemDecoration)
        // Starts the first load through the refresh listener without a manual pull.
        refreshLayout.autoRefresh()
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // True here and false for load-more below; the emitted isRefresh flag picks the
                // matching finish call.
                viewModel.loadFollowData(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                viewModel.loadFollowData(false)
            }
        })
        // Observed with the view as owner, so updates stop when the view is destroyed; the flag
        // picks which refresh-layout finish call matches the load that produced this data.
        viewModel.mainFollowData.observe(viewLifecycleOwner, Observer {
            if (it.isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadmore()
            }
            // The whole list is swapped and every row redrawn, so a load-more emission must
            // already hold the earlier items plus the new ones.
            adapter.items = it.list
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        fun newInstance() = MainFollowFragment()
    }
}
