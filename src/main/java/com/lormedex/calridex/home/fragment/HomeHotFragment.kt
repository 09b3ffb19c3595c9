/*
 * Shows a vertical list of anchors, with a banner row on top when banners exist, loaded page by
 * page from AnchorApi. initMembers builds the adapter and cover reporter, initWidgets attaches the
 * adapter to the list, and initData starts the first refresh. Pull-to-refresh and load-more both
 * go through loadData, which picks an observable, runs it on io and handles the result on ui. The
 * shared items list, the pager counter and the isLoaded flag carry state between loads, and
 * isLoaded gates cover reporting when the fragment becomes visible.
 */
package com.lormedex.calridex.home.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.common.CoverReporter
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.home.itembinder.AnchorViewBinder
import com.lormedex.calridex.home.itembinder.BannersViewBinder
import com.lormedex.calridex.home.model.HomeBannerList
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.ui.widget.recyclerview.AnchorItemDecoration
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.android.lifecycle.autoDispose
import io.reactivex.Observable
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_hot.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeHotFragment : BaseKotlinFragment() {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Page index sent to getAnchors. It is reset to 0 on refresh and raised by one after each
     * successful load, so a refresh followed by one load-more requests page 0 and then page 1.
     */
    private var pager = 0
    private var hotList: List<*>? = null
    private var banners: HomeBannerList? = null
    private var listener: GoHotClickListener? = null
    /**
     * Set by showItems and never cleared, so onVisibleToUser reports covers only once data has
     * arrived at least once.
     */
    private var isLoaded = false
    private lateinit var coverReporter: CoverReporter
    /**
     * One list is reused across loads. A refresh clears it and a load-more appends to it, and the
     * adapter is handed this same instance each time.
     */
    private var items = Items()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_hot
    }

    override fun initMembers() {
        coverReporter = CoverReporter(recyclerView, "hot")
        adapter = MultiTypeAdapter()
        adapter.register(HomeBannerList::class.java, BannersViewBinder())
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity, 4))
    }

    override fun initWidgets() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.setItemAnimator(null)
        recyclerView.addItemDecoration(AnchorItemDecoration(7.dpToPx()))
    }

    private fun loadData(isRefresh: Boolean) {
        var observable: Observable<List<Any>>
        if (isRefresh) {
            // The reset must come before getRefreshObservable, because that call reads pager when
            // it builds the anchors request.
            pager = 0
            observable = getRefreshObservable()
        } else {
            observable = getLoadMoreObservable()
        }
        // autoDispose ends the subscription at ON_DESTROY, so a late result does not reach the
        // callbacks after the fragment is destroyed.
        observable.subscribeOn(io).observeOn(ui).autoDispose(this, Lifecycle.Event.ON_DESTROY)
                .subscribe(
                        object : BaseObserver<List<Any>>() {
                            override fun onNext(t: List<Any>) {
                                pager++
                                if (isRefresh) {
                                    // The empty view appears only when a refresh returns nothing.
                                    // A load-more always hides it, even when it adds no rows.
                                    pagerEmpty.visibility = if (t.isEmpty()) View.VISIBLE else View.GONE
                                    refreshLayout.finishRefresh()
                                    // Clearing before addAll lets a refresh replace the old rows
                                    // instead of appending to them.
                                    items.clear()
                                } else {
                                    pagerEmpty.visibility = View.GONE
                                    refreshLayout.finishLoadmore()
                                }
                                items.addAll(t)
                                showItems(items)
                            }

                            // On failure only the spinner is stopped. pager and items stay as they
                            // were, so the next attempt asks for the same page again.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                if (isRefresh) {
                                    refreshLayout.finishRefresh()
                                } else {
                                    refreshLayout.finishLoadmore()
                                }
                            }
                        }
                )
    }

    private fun getRefreshObservable(): Observable<List<Any>> {
        // Banners, when there are any, are shown above the anchors
        return Observable.zip(
                AnchorApi.getInstance().getAnchors(pager, null, 1, 0), AnchorApi.getInstance().getBanners(-1)
        ) { anchors, banners ->
            val items = arrayListOf<Any>()
            // With three banners the list becomes one HomeBannerList followed by the anchors. With
            // no banners it holds only the anchors.
            if (banners.isNotEmpty()) {
                items.add(HomeBannerList(banners))
            }
            items.addAll(anchors)
            items
        }
    }

    /**
     * Later pages hold only anchors, because banners are fetched only on refresh.
     */
    private fun getLoadMoreObservable(): Observable<List<Any>> {
        return AnchorApi.getInstance().getAnchors(pager, null, 1, 0).map { anchors ->
            val items = arrayListOf<Any>()
            items.addAll(anchors)
            items
        }
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // The reporter is reset before reloading, so reporting starts fresh for the new
                // list.
                coverReporter.reset()
                loadData(true)
            }

        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                loadData(false)
            }
        })
        tvGo2Hot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onGoHotClick()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData(true)
    }

    private fun showItems(items: Items) {
        adapter.items = items
        adapter.notifyDataSetChanged()
        isLoaded = true

        // Covers are reported now only if the fragment is on screen. Otherwise onVisibleToUser
        // does it later.
        if (isVisibleToUser()) {
            coverReporter.reportAfterInit()
        }
    }

    override fun onVisibleToUser() {
        if (isLoaded) {
            coverReporter.reportAfterInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        coverReporter.release()
    }

    override fun onTabClickAgain() {
        super.onTabClickAgain()
        // Scrolling to the top first keeps the refresh header in view when autoRefresh starts the
        // reload.
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeHotFragment {
            return HomeHotFragment()
        }
    }
}
