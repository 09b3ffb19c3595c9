/*
 * Binds a home-feed recommendation card whose banner pages each show a horizontal list of anchors,
 * two per page. The binder computes a page height once and gives each new ViewHolder its own
 * recycled-view pool. bind labels the card, sizes the banner and installs a PageHolder. The banner
 * then calls createView to build each page's RecyclerView and adapter, and calls bindView to fill
 * that adapter with the page's anchor list.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.model.HotRecommend
import com.lormedex.calridex.ui.widget.banner.BannerView
import com.lormedex.calridex.ui.widget.recyclerview.HorizontalItemSpaceDecoration
import com.gj.basemodule.utils.NotificationUtil
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hot_recommend.*
import kotlinx.android.synthetic.main.item_hot_recommend_recycler_view.view.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

/**
 * 描述：首页推荐 Banner 的 ItemViewBinder
 */
class HotRecommendViewBinder(private val context: Context) : ItemViewBinder<HotRecommend, HotRecommendViewBinder.ViewHolder>() {

    // 每页两个 Item，扣除三处间距后平分屏幕宽度
    private val recyclerItemHeightDelegate = lazy {
        ((NotificationUtil.getScreenWidth(context) - AppContextUtil.dp2px(10) * 3) / 2f).toInt()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.item_hot_recommend, parent, false)
        val recyclerPool = pagerRecyclerPool
        // Each ViewHolder gets a new pool, so only the pages of one banner share recycled item
        // views.
        return ViewHolder(rootView, recyclerPool, recyclerItemHeight)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: HotRecommend) {
        holder.bind(data)
    }

    /**
     * A getter, not a stored field, so every read builds a fresh pool with room for four recycled
     * views of type 0.
     */
    private val pagerRecyclerPool: RecyclerView.RecycledViewPool
        get() = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 4)
        }

    /**
     * This is computed once per binder from the screen width. For example, a 1080px screen with
     * dp2px(10) = 30 gives (1080 - 90) / 2 = 495.
     */
    private val recyclerItemHeight: Int
        get() = recyclerItemHeightDelegate.value

    /**
     * Synthetic view lookups in this holder are cached in a SparseArray.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View,
                     private val pagerRecyclerPool: RecyclerView.RecycledViewPool,
                     private val recyclerItemHeight: Int)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HotRecommend) {

            tvRecommendType.text = if (data.isOfficial)
                AppContextUtil.getString(R.string.official_recommend)
            else
                AppContextUtil.getString(R.string.activity_recommend)

            // 设置banner外部容器高度
            hotBanners.layoutParams = hotBanners.layoutParams.apply {
                // The banner height equals the width of one of the two items, using the same three
                // 10dp gaps.
                height = recyclerItemHeight
            }

            // data.anchors holds one list per page, so the indicator and manual paging appear only
            // with two or more pages.
            pagerIndicator.visibility = if (data.anchors.size >= 2) View.VISIBLE else View.GONE
            hotBanners.setPagerIndicator(pagerIndicator)
            hotBanners.setManualPlayable(data.anchors.size >= 2)
            // A new PageHolder is installed on every bind, so its callbacks capture the current
            // data.
            hotBanners.setViewHolder(object : BannerView.PageHolder {
                override fun createView(position: Int): View {
                    val pageRootView = LayoutInflater.from(containerView.context)
                            .inflate(R.layout.item_hot_recommend_recycler_view, null)

                    val pagerMultiAdapter = MultiTypeAdapter()
                    // The adapter is built here and only read back in bindView. bindView therefore
                    // works only on views that came from createView.
                    pagerMultiAdapter.register(AnchorBean::class.java, HotRecommendPageItemViewBinder(data.isOfficial))

                    // 设置 recycle pool
                    pageRootView.pagerRecyclerView.setRecycledViewPool(pagerRecyclerPool)

                    pageRootView.pagerRecyclerView.adapter = pagerMultiAdapter
                    val layoutManager = LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
                    // Prefetching two items matches the two items visible per page.
                    layoutManager.initialPrefetchItemCount = 2

                    // RecyclerView 从窗口分离时回收子 Item
                    layoutManager.setRecycleChildrenOnDetach(true)

                    // Children are returned to the shared pool on detach, so other pages can reuse
                    // them.
                    pageRootView.pagerRecyclerView.layoutManager = layoutManager
                    pageRootView.pagerRecyclerView.addItemDecoration(HorizontalItemSpaceDecoration(AppContextUtil.dp2px(10), true, true))
                    return pageRootView
                }

                override fun bindView(rootView: View, position: Int) {
                    val anchorList = data.anchors[position]
                    // A page with one anchor is padded to two with an AnchorBean holding data.qq.
                    // The list inside data is changed in place, so later binds of that page skip
                    // this step.
                    if (anchorList.size < 2) {
                        val fakeAnchor = AnchorBean()
                        // 不足两个时补一个带客服 QQ 的占位 Item
                        fakeAnchor.serviceQQ = data.qq
                        anchorList.add(fakeAnchor)
                    }
                    val pagerMultiAdapter = rootView.pagerRecyclerView.adapter as MultiTypeAdapter
                    pagerMultiAdapter.setItems(anchorList)
                    // setItems swaps the list without notifying, so a full refresh is needed here.
                    pagerMultiAdapter.notifyDataSetChanged()
                }
            })
            // Passing the outer list makes each inner list one banner page.
            hotBanners.setData(data.anchors)
        }
    }
}
