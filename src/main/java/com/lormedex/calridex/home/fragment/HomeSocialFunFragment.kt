/*
 * Shows a two-column grid of social room cards under an optional full-width banner row, with
 * pull-to-refresh and load-more. Both gestures call loadList, which builds a paged room request
 * and passes it to bindData. bindData runs the banner request first and the room request second.
 * appendData applies each result to the shared items list, pageIndex and banners, and setItems
 * then diffs a copy of items into the adapter. The subscription is disposed when the view
 * lifecycle reaches ON_DESTROY.
 */
package com.lormedex.calridex.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.home.itembinder.AnchorCoverBinder
import com.lormedex.calridex.home.itembinder.BannersViewBinder
import com.lormedex.calridex.home.model.HomeBannerList
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.live.ui.MainItemDecoration
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.updateWithDiff
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 首页的一级Tab：社交玩乐
 */
class HomeSocialFunFragment : BaseKotlinFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeSocialFunFragment {
            return HomeSocialFunFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragmemnt_home_social_fun

    private lateinit var adapter: MultiTypeAdapter
    /**
     * The fragment's own running list. appendData changes it in place, and setItems passes only a
     * copy to the adapter, so the adapter's old list and the new list are never the same object
     * during a diff.
     */
    private var items = Items()
    /**
     * The page number sent to getSocialRooms. A refresh resets it to 0, and it goes up by one for
     * every room page that arrives, even an empty one.
     */
    private var pageIndex: Int = 0

    /**
     * banner数据请求
     */
    private val bannerObservableDelegate = lazy {
        //请求banner数据
        AnchorApi.getInstance().getBanners(2)
            .subscribeOn(io)
            .observeOn(ui)
            .doOnError {
                // A banner failure ends the concat in bindData before the room request is
                // subscribed, so both indicators are stopped here. Otherwise the refresh or
                // load-more spinner would keep running.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0)
            }
            .map {
                // Wrapping the response gives banners their own type, which appendData, the
                // adapter registration and the span lookup all test for.
                HomeBannerList(it)
            }
    }

    private var listener: GoHotClickListener? = null

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        // The span lookup finds the banner view type through this registration, so HomeBannerList
        // must stay registered.
        adapter.register(HomeBannerList::class.java, BannersViewBinder())//绑定Banner
        adapter.register(AnchorBean::class.java, AnchorCoverBinder(mActivity))
    }

    private lateinit var gridLayoutManager: GridLayoutManager
    override fun initWidgets() {
        //LayoutManager
        gridLayoutManager = GridLayoutManager(mActivity, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The banner fills both columns and each card fills one. With items [banner, a, b,
                // c], the grid lays out a banner row, then a|b, then c alone.
                val isBannerViewType =
                    adapter.getItemViewType(position) == adapter.typePool.firstIndexOf(HomeBannerList::class.java)
                return if (isBannerViewType) 2 else 1
            }
        }

        val decention2 = MainItemDecoration(gridLayoutManager, 7.dpToPx())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(decention2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decention2)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With the animator off, rows replaced by the diff swap in place instead of cross-fading.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null  //关闭默认item动画
    }

    override fun setEventsListeners() {
        //刷新与加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
        // A refresh loads page 0 again and replaces the list. Load-more appends the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener{
            loadList(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener{
            loadList(false)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<ConstraintLayout>(R.id.pagerEmpty).visibility = View.GONE

        // autoRefresh fires the refresh listener above, so this starts the first load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    private fun loadList(isRefresh:Boolean){
        //重置pageIndex
        if (isRefresh) pageIndex = 0
        // Each page holds 20 rooms. pageIndex is read when the request is built, which is why the
        // reset has to come first.
        val anchorListOBer = AnchorApi.getInstance().getSocialRooms(pageIndex, 20, true)
            .subscribeOn(io)
            .observeOn(ui)
            .doOnNext {
                // Only the indicator that matches the kind of load is stopped.
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0)
                }
            }
            .doOnError {
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0)
                }
            }
        //绑定数据
        bindData(anchorListOBer, isRefresh)
    }

    private fun setItems(items: Items) {
        val newItems = Items(items)
        // The adapter gets its own copy, so later changes to items can't alter the list it is
        // showing.
        adapter.updateWithDiff(newItems, object :
            SimpleDiffCallback(oldItems = adapter.items, newItems = newItems) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // A banner never matches an old row, so on every diff its row is removed and
                // inserted again. That rebinds it with the latest banner data.
                return if (oldItem is HomeBannerList) {
                    false
                } else if (oldItem is AnchorBean) {
                    // Items at matching positions may differ in type. An AnchorBean matches only
                    // another AnchorBean with the same mid.
                    newItem is AnchorBean && oldItem.mid == newItem.mid
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is HomeBannerList) {
                    false
                } else if (oldItem is AnchorBean) {
                    // DiffUtil calls this only for pairs where areItemsTheSame returned true. That
                    // method requires newItem to be an AnchorBean, so this cast holds.
                    val newBean = newItem as AnchorBean
                    // A change in any of these five fields rebinds the card. Changes to other
                    // fields keep the old binding.
                    if (oldItem.headPic == newBean.headPic
                        && oldItem.nickname == newBean.nickname
                        && oldItem.announcement == newBean.announcement
                        && oldItem.onlineNum == newBean.onlineNum
                        && oldItem.isSocialPk == newBean.isSocialPk
                    ) {
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

        })
    }

    fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    override fun onTabClickAgain() {
        // The list jumps to the top before reloading page 0, so the refreshed first rows are in
        // view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        loadList(true)
    }

    /**
     * 绑定数据
     */
    private fun bindData(anchorListOBer: Observable<MutableList<AnchorBean>>, isRefresh: Boolean) {
        // concat emits the banners before the rooms. That way banners is already set when a
        // refresh rebuilds items and puts the banner row first.
        Observable.concat( //先发送banner数据，再发送列表数据
            getBannerObservable2(), anchorListOBer
        )
            .observeOn(ui)
            .doOnNext {
                // appendData changes state before onNext diffs it. Both run on the UI thread.
                appendData(it, isRefresh)
            }
            .`as`(
                AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
            )
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                    // This runs once per emission. The banner emission also runs a diff, before
                    // the room page has changed items.
                    setItems(items)
                }
            })
    }

    /**
     * 拼装bean
     */
    private fun appendData(it: Any, isRefresh: Boolean) {
        if (it is HomeBannerList) {
            // An empty banner list is stored as null, so a refresh adds no banner row.
            banners = if (it.banners.size <= 0) {
                null
            } else {
                it
            }
        } else {
            // Moves to the next page as soon as any room page arrives.
            pageIndex++
            if (isRefresh) {
                // A refresh clears the list and puts the banner back at the top. Load-more keeps
                // the existing rows and appends, and it never adds the banner again.
                items.clear()
                banners?.let {
                    items.add(it)
                }
            }
            items.addAll(it as List<*>)
            // The list is empty only when no banner row was added and no rooms came back. In that
            // case the empty view shows and the go-to-hot button stays hidden.
            if (items.isEmpty()) { //数据为空
                requireView().findViewById<ConstraintLayout>(R.id.pagerEmpty).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvGo2Hot).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.pagerEmpty).visibility = View.GONE
            }
        }
    }

    /** 首页banner */
    private var banners: HomeBannerList? = null
    /**
     * 获取banner数据
     */
    private fun getBannerObservable2(): Observable<HomeBannerList> {
        // lazy builds the banner observable once, and every load reuses that same instance.
        return bannerObservableDelegate.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
