/*
 * Shows a paged, pull-to-refresh list of anchors for one tag id taken from the fragment arguments.
 * getData asks AnchorApi for page pager, builds the merged list and hands it to setItems, which
 * diffs it against the adapter's current list. Refresh and the loading layout's start callback
 * reload from page 0, while load-more requests the next page. The pager counter and items list are
 * shared by every request, and each subscription is disposed when the view lifecycle reaches
 * ON_DESTROY.
 */
package com.lormedex.calridex.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.home.itembinder.AnchorViewBinder
import com.lormedex.calridex.listener.GoHotClickListener
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback
import com.lormedex.calridex.ui.widget.recyclerview.VerticalItemSpaceDecoration
import com.lormedex.calridex.ui.widget.recyclerview.setItemsWithDiff
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_home_tag.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class HomeTagFragment : BaseKotlinFragment() {
    /**
     * Must be set by initData before any getData call; newInstance stores it under EXTRA_TAG_ID.
     */
    private lateinit var tagId: String

    /**
     * Next page to request: reset to 0 by a refresh and incremented only after a page arrives, so
     * a failed load-more retries the same page. Example: a refresh loads page 0 and leaves 1, then
     * a load-more asks for page 1 and leaves 2.
     */
    private var pager: Int = 0
    /**
     * Null until the first page arrives; each success replaces it with a new list instead of
     * mutating it.
     */
    private var items: Items? = null
    private lateinit var adapter: MultiTypeAdapter

    private var listener: GoHotClickListener? = null

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            // Throws if the arguments lack the tag id; with no arguments at all, tagId stays
            // unset.
            tagId = it.getString(EXTRA_TAG_ID)!!
        }
        loadingPager.setOnStartLoadDataListener(object : SuperLoadingLayout.OnStartLoadDataListener {
            override fun onStartLoadData() {
                getData(true)
            }
        })
    }

    private fun getData(isRefresh: Boolean) {
        if (isRefresh) pager = 0
        AnchorApi.getInstance().getAnchors(pager, tagId, 0, 0)
                .doOnError { throwable ->
                    run {
                        // Status 2 is shown only while nothing is listed, so a failed load-more
                        // keeps the anchors already on screen.
                        if (null == items) {
                            loadingPager.showStatus(2)
                        } else if (items!!.isEmpty()) {
                            loadingPager.showStatus(2)
                        }

                        // Ends whichever header or footer animation started this request.
                        if (isRefresh) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadmore()
                        }
                    }
                }
                .`as`(AutoDispose.autoDisposable<List<AnchorBean>>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<List<AnchorBean>>() {
                    override fun onNext(t: List<AnchorBean>) {
                        // Appends only on a load-more after at least one page has succeeded. A
                        // refresh, or a load-more while pager is still 0, starts a new list, which
                        // also keeps items!! away from a null value. The copy leaves the existing
                        // list untouched for the diff in setItems.
                        val newItems: Items = if (!isRefresh && pager != 0) {
                            Items(items!!)
                        } else {
                            Items()
                        }

                        newItems.addAll(t)
                        pager++
                        items = newItems
                        setItems(items!!)
                        if (isRefresh) {
                            loadingPager.showStatus(if (items!!.size != 0) 3 else 1)

                            if (items!!.size == 0) {
                                // The listener field is read at click time, so a
                                // GoHotClickListener set after this point is still used.
                                tvGo2Hot.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        listener?.onGoHotClick()
                                    }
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
        // The casts below assume every item is an AnchorBean, the only type registered in
        // initMembers.
        val oldItems: List<*> = adapter.items
        val callback: SimpleDiffCallback = object : SimpleDiffCallback(oldItems, newItems) {
            // Rows count as the same anchor when mid matches; such a row is then rebound only if a
            // field compared in areContentsTheSame differs.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldBean = oldItem as AnchorBean
                val newBean = newItem as AnchorBean
                return oldBean.mid == newBean.mid
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldBean = oldItem as AnchorBean
                val newBean = newItem as AnchorBean
                return oldBean.headPic == newBean.headPic && oldBean.nickname == newBean.nickname
                        && oldBean.announcement == newBean.announcement && oldBean.onlineNum == newBean.onlineNum
                        && oldBean.isPk == newBean.isPk && oldBean.pkType == newBean.pkType
            }
        }
        adapter.setItemsWithDiff(newItems, callback)
    }


    /**
     * Must run before getData or setItems, which both use the lateinit adapter.
     */
    override fun initMembers() {
        adapter = MultiTypeAdapter()
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity))
    }

    override fun initWidgets() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Adds a 10 dp vertical gap between rows.
        recyclerView.addItemDecoration(VerticalItemSpaceDecoration(AppContextUtil.dpToPx(10)))
    }

    override fun setEventsListeners() {
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                getData(false)
            }
        })
    }

    override
    fun onTabClickAgain() {
        super.onTabClickAgain()

        recyclerView.scrollToPosition(0)
        // autoRefresh fires the OnRefreshListener registered in setEventsListeners, so this
        // reloads from page 0.
        refreshLayout.autoRefresh()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_home_tag

    companion object {
        private const val EXTRA_TAG_ID: String = "extra_tag_id"

        @JvmStatic
        fun newInstance(tagId: String): HomeTagFragment {
            val fragment = HomeTagFragment()
            val args = Bundle()
            args.putString(EXTRA_TAG_ID, tagId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only clicks on tvGo2Hot after an empty refresh use this; nothing happens while it is null.
     */
    public fun setGoHotClickListener(listener: GoHotClickListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
