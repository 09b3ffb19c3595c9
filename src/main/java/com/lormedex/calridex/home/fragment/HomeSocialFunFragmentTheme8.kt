/*
 * Shows social rooms in a two-column grid with one full-width banner row, and supports
 * pull-to-refresh and load-more. Each load runs the banner request and then one page of rooms in
 * sequence. Both results go through sortItems, which edits the shared items list and the page
 * counter. After each result, setItems diffs a copy of that list against what the adapter
 * currently shows.
 */
package com.lormedex.calridex.home.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.home.itembinder.AnchorViewBinderTheme8
import com.lormedex.calridex.home.itembinder.BannersViewBinder
import com.lormedex.calridex.home.itembinder.PlaceHolderViewBinder
import com.lormedex.calridex.home.model.Banners
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.live.ui.MainItemDecoration
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.setItemsWithDiff
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragmemnt_home_social_fun_theme_8.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Cached synthetic view lookups such as recyclerView and refreshLayout are held in a SparseArray.
 */
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeSocialFunFragmentTheme8 : BaseKotlinFragment() {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Next page to request: reset to 0 on refresh and incremented after each room page arrives, so
     * a refresh loads page 0 and the following load-more asks for page 1.
     */
    private var pager: Int = 0
    private var listener: GoHotClickListener? = null
    private var banners: Banners? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Working list that is mutated in place across loads; the adapter is only ever handed copies
     * of it.
     */
    private var items: Items = Items()

    companion object {
        @JvmStatic
        fun newInstance(): HomeSocialFunFragmentTheme8 = HomeSocialFunFragmentTheme8()
    }

    override fun getLayoutRes(): Int = R.layout.fragmemnt_home_social_fun_theme_8

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        // Banners is registered first, so its view type is its type-pool index, which getSpanSize
        // looks up.
        adapter.register(Banners::class.java, BannersViewBinder(true))
        adapter.register(AnchorBean::class.java, AnchorViewBinderTheme8(mActivity, 1))
        adapter.register(Int::class.javaObjectType, PlaceHolderViewBinder())
    }

    override fun initWidgets() {
        gridLayoutManager = GridLayoutManager(mActivity, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapterItemViewType = adapter.getItemViewType(position)
                // MultiTypeAdapter uses the registration index as the view type, so matching that
                // index identifies banner rows, which take both columns while rooms and
                // placeholders take one.
                val bannerIndex = adapter.typePool.firstIndexOf(Banners::class.java)
                return if (adapterItemViewType == bannerIndex) {
                    2
                } else {
                    1
                }
            }
        }
        val space = 9.dpToPx()
        val decoration = MainItemDecoration(gridLayoutManager, space)
        recyclerView.removeItemDecoration(decoration)
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        // With no item animator, diff updates apply without change animations.
        recyclerView.itemAnimator = null
    }

    override fun setEventsListeners() {
        refreshLayout.isEnableLoadmore = true
        refreshLayout.setOnRefreshListener { loadList(true) }
        refreshLayout.setOnLoadmoreListener { loadList(false) }
    }

    override fun initData(bundle: Bundle?) {
        pagerEmpty.visibility = View.GONE
        refreshLayout.autoRefresh()
    }

    private fun loadList(isRefresh: Boolean) {
        if (isRefresh) {
            pager = 0
        }
        // Pages hold 20 rooms; pager has already been reset to 0 on a refresh before the request
        // is built.
        val listObservable = AnchorApi.getInstance().getSocialRooms(pager, 20, true)
                .subscribeOn(io)
                .observeOn(ui)
                .doOnNext {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadmore(0)
                    }
                }
                .doOnError {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadmore(0)
                    }
                }
        doConcat(listObservable, isRefresh)
    }

    private fun setItems(newItems: Items) {
        // Copying matters: if the adapter held the same instance that sortItems mutates, the old
        // and new lists given to the diff would be identical and no change would be found.
        val newList = Items(newItems)
        val oldList = adapter.items
        val simpleDiffCallback = object : SimpleDiffCallback(oldList, newList) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    // Banners never count as the same item, so the banner row is removed and
                    // re-inserted on every update; placeholders fall to the else branch and behave
                    // the same way.
                    oldItem is Banners -> false
                    // An AnchorBean only matches another AnchorBean with the same mid; a banner or
                    // placeholder in the new list at that slot never matches.
                    oldItem is AnchorBean -> newItem is AnchorBean && oldItem.mid == newItem.mid
                    else -> false
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is Banners -> false
                    oldItem is AnchorBean -> {
                        // Under DiffUtil's contract this runs only after areItemsTheSame returned
                        // true, which for an AnchorBean requires newItem to be an AnchorBean, so
                        // the cast holds.
                        val anchorBean = newItem as AnchorBean
                        oldItem.headPic == anchorBean.headPic
                                && oldItem.nickname == anchorBean.nickname
                                && oldItem.announcement == anchorBean.announcement
                                && oldItem.onlineNum == anchorBean.onlineNum
                                && oldItem.isSocialPk == anchorBean.isSocialPk
                    }
                    else -> false
                }
            }
        }
        adapter.setItemsWithDiff(newList, simpleDiffCallback)
    }

    fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    override fun onTabClickAgain() {
        // Jumps to the top, then starts a refresh through the refresh layout.
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    /**
     * Built once and reused by every load, including load-more. If it errors, concat ends before
     * the room request runs, so these error hooks are what stop the indicators.
     */
    private val bannerObservable: Observable<Banners> by lazy {
        AnchorApi.getInstance().getBanners(2)
                .subscribeOn(io)
                .observeOn(ui)
                .doOnError { refreshLayout.finishRefresh() }
                .map { Banners(it) }
    }

    private fun doConcat(listObservable: Observable<List<AnchorBean>>, isRefresh: Boolean) {
        // Concat emits the banner first, so sortItems has updated the banners field before the
        // room page decides where to insert it.
        Observable.concat(bannerObservable.doOnError { if (!isRefresh) refreshLayout.finishLoadmore(0) }, listObservable)
                .observeOn(ui)
                .doOnNext {
                    sortItems(it, isRefresh)
                }
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                        // Runs after every emission, once for the banner and once for the rooms,
                        // each time with the list as sortItems left it.
                        setItems(items)
                    }
                })
    }

    private fun sortItems(t: Any?, isRefresh: Boolean) {
        when (t) {
            is Banners -> {
                // An empty banner response clears the field, so no banner row is inserted on the
                // next refresh.
                banners = if (t.banners.size > 0) {
                    t
                } else {
                    null
                }
            }
            else -> {
                pager++
                if (isRefresh) {
                    items.clear()
                }
                items.addAll(t as List<*>)
                if (isRefresh) {
                    // Example: 3 rooms gives [r,r,r,0,banner], with the placeholder completing the
                    // second row; 2 rooms gives [r,r,banner]; 10 rooms puts the banner at index 4,
                    // after two full rows. A load-more never inserts a banner.
                    if (items.size < 4) {
                        // Odd count: pad with a placeholder so the full-width banner starts its own row
                        if (items.size % 2 != 0) {
                            items.add(0)
                        }
                        banners?.let {
                            items.add(it)
                        }
                    } else {
                        // Banner goes after the first two rows
                        banners?.let {
                            items.add(4, it)
                        }
                    }
                }
                // This runs after the banner insert, so a refresh with no rooms but a banner still
                // hides the empty view.
                if (items.isEmpty()) {
                    pagerEmpty.visibility = View.VISIBLE
                } else {
                    pagerEmpty.visibility = View.GONE
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
