/*
 * Shows a two-column grid of social rooms that loads page by page. Pull-to-refresh starts again
 * from page zero, and load-more appends the next page. Each refresh or load-more goes through
 * loadList, which requests 20 rooms on the io scheduler and handles the result on the ui
 * scheduler. The items list and the pager counter are shared state: onNext advances the page and
 * appends rows, then setItems diffs the accumulated rows against what the adapter shows.
 * initMembers must run before initWidgets and loadList, since both read the lateinit adapter.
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
import com.lormedex.calridex.home.itembinder.HomeSocialGameViewBinder
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.updateWithDiff
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragmemnt_home_social_fun_theme_8.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeSocialGameFragmentTheme8 : BaseKotlinFragment() {

    /**
     * Index of the next page to request. It is reset to 0 on refresh and incremented only in
     * onNext, so a failed load-more asks for the same page again.
     */
    private var pager = 0
    private var listener: GoHotClickListener? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragmemnt_home_social_fun_theme_8
    }

    /**
     * Rows accumulated across pages. They are cleared only when a refresh succeeds, so a failed
     * refresh keeps the old rows on screen.
     */
    private lateinit var items: Items
    private lateinit var adapter: MultiTypeAdapter

    override fun initMembers() {
        items = Items()
        adapter = MultiTypeAdapter()
        // Every row is treated as an AnchorBean. The diff callback in setItems casts to it, so
        // rows of any other type would throw a ClassCastException there.
        adapter.register(AnchorBean::class.java, HomeSocialGameViewBinder(1))
    }

    override fun initWidgets() {
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.adapter = adapter
        // With no item animator, diff-driven updates redraw rows without change animations.
        recyclerView.itemAnimator = null
        // The first argument matches the layout manager's span count of 2, so the two values must
        // stay in step.
        val gridItemDecoration = GridItemDecoration(2, 9.dpToPx(), true)
        recyclerView.addItemDecoration(gridItemDecoration)
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableLoadmore(true)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadList(true)
            }
        })

        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                loadList(false)
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        // autoRefresh fires the OnRefreshListener set in setEventsListeners, so the first page
        // loads through loadList(true) like a pull-down.
        refreshLayout.autoRefresh()
        pagerEmpty.visibility = View.GONE
    }

    private fun loadList(isRefresh: Boolean) {
        if (isRefresh) {
            pager = 0
        }

        AnchorApi.getInstance().getSocialRooms(pager, 20, false)
                .subscribeOn(io).observeOn(ui)
                .doOnNext {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadmore(0)
                    }
                }.doOnError {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadmore(0)
                    }
                }.`as`(AutoDispose.autoDisposable<List<AnchorBean>>(
                        AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<List<AnchorBean>>() {
                    override fun onNext(t: List<AnchorBean>) {
                        // A refresh that returns rooms leaves pager at 1, and the next load-more
                        // requests page 1.
                        pager++
                        if (isRefresh) {
                            items.clear()
                            // The empty-state view is decided only on refresh, so an empty
                            // load-more page leaves it unchanged.
                            if (t.isEmpty()) {
                                pagerEmpty.visibility = View.VISIBLE
                            } else {
                                pagerEmpty.visibility = View.GONE
                            }
                        }
                        items.addAll(t)
                        // setItems builds a new Items from this list, so the diff compares the
                        // adapter's current list with a separate one.
                        setItems(items)
                    }
                })
    }

    private fun setItems(newItems: List<*>) {
        val newList = Items(newItems)
        val diffCallback = object : SimpleDiffCallback(adapter.items, newList) {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                oldItem as AnchorBean
                newItem as AnchorBean
                return oldItem.mid == newItem.mid
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                newItem as AnchorBean
                oldItem as AnchorBean
                // Only these five fields decide whether a row with the same mid is rebound, so
                // changes to any other field won't update a visible row.
                return oldItem.headPic == newItem.headPic && oldItem.nickname == newItem.nickname
                        && oldItem.announcement == newItem.announcement && oldItem.mNum == newItem.mNum
                        && oldItem.isSocialPk == newItem.isSocialPk
            }
        }
        adapter.updateWithDiff(newList, diffCallback)
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeSocialGameFragmentTheme8 = HomeSocialGameFragmentTheme8()
    }


    fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    override fun onTabClickAgain() {
        // The grid jumps to the top first, so the refreshed first page is shown from its start.
        recyclerView.scrollToPosition(0)
        // 下拉刷新
        refreshLayout.autoRefresh()
    }
}
