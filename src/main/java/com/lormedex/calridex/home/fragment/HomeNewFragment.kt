/*
 * Shows newly listed anchors from AnchorApi in a paged three-column grid, with a full-width title
 * row added when a refresh returns results. Pull-to-refresh, load-more and the loading layout's
 * start callback all call getNewestAnchorList, which resets or advances the page counter, builds a
 * new Items list and passes it to setItems. setItems diffs that list against the adapter's current
 * items and starts cover reporting if the page is visible. The coverReporter is reset on
 * pull-to-refresh and released in onDestroyView.
 */
package com.lormedex.calridex.home.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.common.CoverReporter
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.home.itembinder.HomeNewViewBinder
import com.lormedex.calridex.home.itembinder.SimpleTitleViewBinder
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.TitleGridItemDecoration
import com.lormedex.calridex.ui.widget.recyclerview.dispatchDiff
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_new.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

/**
 * @description 主页-新人
 */
@ContainerOptions(CacheImplementation.SPARSE_ARRAY)
class HomeNewFragment : BaseKotlinFragment() {

    private lateinit var adapter: MultiTypeAdapter
    private var items: Items? = null
    /**
     * Index of the next page to request: set to 0 on refresh and incremented after each successful
     * response.
     */
    private var pager = 0

    private var listener: GoHotClickListener? = null
    // 主播封面上报历史记录
    private lateinit var coverReporter: CoverReporter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_new
    }

    override fun initMembers() {
        coverReporter = CoverReporter(recyclerView, "new")
        adapter = MultiTypeAdapter().apply {
            register(String::class.java, SimpleTitleViewBinder())
            register(AnchorBean::class.java, HomeNewViewBinder(mActivity))
        }
    }

    override fun initWidgets() {

        val layoutManager = GridLayoutManager(mActivity, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Position 0 spans all three columns to hold the title string added at the
                    // head of a non-empty refresh; every other cell takes one column.
                    return if (position == 0) 3 else 1
                }
            }
        }

        recyclerView.apply {
            setAdapter(this@HomeNewFragment.adapter)
            setLayoutManager(layoutManager)
            addItemDecoration(TitleGridItemDecoration(3, AppContextUtil.dp2px(7), true))
            // With no item animator, diff updates are applied without change animations.
            itemAnimator = null
        }
    }

    override fun setEventsListeners() {

        refreshLayout.run {
            setEnableLoadmore(true)
            setOnRefreshListener {
                // 重置封面请求历史记录
                coverReporter.reset()
                getNewestAnchorList(true)
            }
            setOnLoadmoreListener { getNewestAnchorList(false) }
        }

    }

    override fun initData(bundle: Bundle?) {

        loadingPager.setOnStartLoadDataListener(object : SuperLoadingLayout.OnStartLoadDataListener {
            override fun onStartLoadData() {
                getNewestAnchorList(true)
            }
        })
    }

    private fun getNewestAnchorList(isRefresh: Boolean) {
        if (isRefresh) pager = 0
        AnchorApi.getInstance()
                .getAnchors(pager, null, 0, 0)
                .subscribeOn(io)
                .observeOn(ui)
                .doOnError {
                    // The error status is shown only when nothing has been loaded yet, so a failed
                    // load-more keeps the existing list on screen.
                    if (items == null || items!!.isEmpty()) { loadingPager.showStatus(2) }
                    if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadmore()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<List<AnchorBean>>() {
                    override fun onNext(t: List<AnchorBean>) {
                        // A refresh or a page-0 response starts an empty list, while load-more
                        // copies the current items. The old list stays untouched for the diff in
                        // setItems. For example, with pager 2, load-more copies the existing rows
                        // and appends page 2 after them.
                        val result = if (isRefresh || pager == 0) Items() else Items(items!!)
                        // The title goes in only on a refresh that returned anchors. An empty
                        // refresh leaves the list empty with no title row.
                        if (isRefresh && t.isNotEmpty()) result.add(AppContextUtil.getString(R.string.live_new_anchor))
                        // The counter advances even when the page comes back empty, so the next
                        // load-more asks for the following page.
                        pager++
                        result.addAll(t)
                        items = result
                        setItems(items!!)
                        if (isRefresh) {
                            // Status 1 is shown for an empty result and 3 otherwise. The go-to-hot
                            // click is wired only in the empty case.
                            loadingPager.showStatus(if (items == null || items!!.size == 0) 1 else 3)
                            if (items!!.size == 0) {
                                tvGo2Hot.setOnClickListener(View.OnClickListener {
                                    listener?.onGoHotClick()
                                })
                            }
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadmore(0)
                        }
                    }
                })

    }

    private fun setItems(newItems: Items) {
        // Items are matched by type and anchor mid, and contents are compared on the displayed
        // fields. dispatchDiff then updates only the rows that changed instead of reloading the
        // whole grid.
        val diffCallback = object : SimpleDiffCallback(adapter.items, newItems) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Two title strings are treated as the same item; a title string never matches an
                // anchor, and two anchors match when their mid is equal.
                return if (oldItem is String || newItem is String) (oldItem is String && newItem is String) else ((oldItem as AnchorBean).mid == (newItem as AnchorBean).mid)
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                // The title string is always reported as unchanged content, so only anchor rows
                // can trigger a rebind.
                return if (oldItem.javaClass == String::class.java) {
                    true
                } else {
                    val oldObj = oldItem as AnchorBean
                    val newObj = newItem as AnchorBean
                    oldObj.headPic == newObj.headPic &&
                            oldObj.announcement == newObj.announcement &&
                            oldObj.onlineNum == newObj.onlineNum &&
                            oldObj.isPk == newObj.isPk &&
                            oldObj.pkType == newObj.pkType
                }
            }
        }
        adapter.dispatchDiff(newItems, diffCallback)
        // Covers are reported only while the page is visible. onVisibleToUser handles data that
        // arrived while the page was hidden.
        if (isVisibleToUser()) {
            coverReporter.reportAfterInit()
        }
    }

    override fun onVisibleToUser() {
        if (adapter.itemCount > 0) {
            coverReporter.reportAfterInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the reporter together with the view, which also ends the request subscription
        // bound to the view lifecycle's ON_DESTROY.
        coverReporter.release()
    }

    /**
     * The listener is invoked only from tvGo2Hot after a refresh returns no anchors.
     */
    fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    override fun onTabClickAgain() {
        // Tapping the tab again scrolls back to the top first, so the refresh starts with the list
        // in view.
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    companion object {
        @JvmStatic
        fun getInstance(): HomeNewFragment = HomeNewFragment()
    }

}
