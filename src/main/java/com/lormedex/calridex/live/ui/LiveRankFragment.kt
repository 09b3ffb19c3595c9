/*
 * Shows a paged leaderboard for one live room in a pull-to-refresh list: either a room rank or a
 * fans rank, depending on the rank type passed in the arguments. The initial load, pull-to-refresh
 * and load-more all go through loadFansOrRank, which resets pager on refresh and picks the
 * repository call. Every page that arrives reaches onSuccess. On refresh it rebuilds the list,
 * folding the first three entries into one RankTop3 header. On load-more it appends to the
 * previous items. pager, items and adapter are state shared across these calls, and initMembers
 * must run before initData because initData registers binders on the adapter.
 */
package com.lormedex.calridex.live.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.live.itembinder.RankNormalItemBinder
import com.lormedex.calridex.live.itembinder.RankTop3ItemBinder
import com.lormedex.calridex.live.model.LiveFansRankBean
import com.lormedex.calridex.live.model.LiveRoomRankBean
import com.lormedex.calridex.live.model.RankTop3
import com.lormedex.calridex.live.repository.LiveRepository
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.WebConstants
import com.zenlemex.chatapp.activity.UrlActivity
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.synthetic.main.fragment_live_rank.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

/**
 * Makes the synthetic view lookups from kotlinx.android.synthetic cache their views in a
 * SparseArray.
 */
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class LiveRankFragment : BaseKotlinFragment() {

    val TYPE_DAY = "day" //日榜
    val TYPE_WEEK = "week" //周榜
    val TYPE_ALL = "all" //总榜
    /**
     * Only this value is compared in the code: it selects the fans request, turns off load-more
     * and styles the top-3 binder for fans.
     */
    val TYPE_FANS = "fans" //粉丝榜

    private var rid: String? = null
    private var rankType: String? = null
    /**
     * Page index sent with each request. It is reset to 0 on refresh and incremented after every
     * successful page, so the next load-more asks for the following page.
     */
    private var pager = 0
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays null until the first success. After that it holds the exact list given to the adapter,
     * header included. finishLoading checks whether it is empty.
     */
    private var items: Items? = null

    companion object {
        @JvmStatic
        fun newInstance(rid: String, rankType: String): LiveRankFragment {
            val fragment = LiveRankFragment()
            val bundle = Bundle()
            bundle.putString(ExtraKeys.ROOM_ID, rid)
            bundle.putString(ExtraKeys.RANK_TYPE, rankType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun initMembers() {
        adapter = MultiTypeAdapter()
    }

    override fun initWidgets() {
        (refreshLayout.refreshHeader as? ClassicsHeader)?.setAccentColorId(R.color.white)
        (refreshLayout.refreshFooter as? ClassicsFooter)?.setAccentColorId(R.color.white)
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            rid = bundle.getString(ExtraKeys.ROOM_ID)
            rankType = bundle.getString(ExtraKeys.RANK_TYPE)
            // The fans rank cannot load more, so it only ever fetches the page it gets on refresh.
            refreshLayout.setEnableLoadmore(TYPE_FANS != rankType)
        }

        val isFans = TYPE_FANS == rankType

        // Binders are picked by item class. Fans results are also LiveRoomRankBean rows, because
        // onSuccess takes that type.
        adapter.register(RankTop3::class.java, RankTop3ItemBinder(isFans))
        adapter.register(LiveRoomRankBean::class.java, RankNormalItemBinder())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mActivity)

        // The loading layout's start callback makes the first request as a refresh, so paging
        // starts at 0.
        loadingPager.setOnStartLoadDataListener(object : SuperLoadingLayout.OnStartLoadDataListener {
            override fun onStartLoadData() {
                loadFansOrRank(true)
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_live_rank
    }

    override fun setEventsListeners() {
        tvFansQus.setOnClickListener {
            val fullWebMDomain = WebConstants.getFullWebMDomain(WebConstants.FANS_SYSTEM)
            UrlActivity.start(mActivity, fullWebMDomain)
        }
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFansOrRank(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                loadFansOrRank(false)
            }
        })

    }

    private fun loadFansOrRank(refresh: Boolean) {
        // Load-more keeps the pager value that onSuccess has already advanced.
        if (refresh) pager = 0
        if (rankType == TYPE_FANS) {
            getFansRank(refresh)
        } else {
            getRoomRank(refresh)
        }
    }

    private fun getFansRank(refresh: Boolean) {
        LiveRepository.getInstance()
            .getFansRank(rid, rankType, pager)
            .doOnError { finishLoading(refresh) }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<LiveFansRankBean>() {
                override fun onNext(t: LiveFansRankBean) {
                    val rlBottom = rlBottom
                    rlBottom.visibility = View.VISIBLE
                    // A myRank of 0 shows the no-medal text. Any other value is appended to the
                    // prefix inside a colored HTML font tag.
                    tvMyFansRank.text =
                        if (t.myRank == 0) Html.fromHtml(AppContextUtil.getString(R.string.rank_fans_no_medal))
                        else Html.fromHtml(
                            AppContextUtil.getString(R.string.rank_my_rank) + "<font color = '" + AppContextUtil.getColorString(
                                R.color.a_text_color_ff0071
                            ) + "'>" + t.myRank + "</font>"
                        )
                    tvMyFansMedal.text = Html.fromHtml(
                        mActivity.getString(R.string.rank_fans_medals) +
                                "<font color = '" + AppContextUtil.getColorString(R.color.a_text_color_ff0071) + "'>" + t.totalFans + "</font>"
                    )

                    onSuccess(refresh, t.list, true)
                }
            })
    }

    private fun getRoomRank(refresh: Boolean) {
        LiveRepository.getInstance()
            .getRoomRank(rid, rankType, pager)
            .doOnError { finishLoading(refresh) }
            .doOnComplete { if (refresh) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadmore() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object :
                BaseObserver<List<LiveRoomRankBean>>() {
                override fun onNext(t: List<LiveRoomRankBean>) {
                    onSuccess(refresh, t, false)
                }
            })


    }

    private fun finishLoading(refresh: Boolean) {
        // Passes status 2 only when nothing is shown yet, so a failed load-more leaves the list
        // already on screen in place.
        if (items == null || items!!.isEmpty()) {
            loadingPager?.showStatus(2)
        }
        if (refresh) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadmore()
    }

    private fun onSuccess(refresh: Boolean, list: List<LiveRoomRankBean>, fans: Boolean) {
        // A load-more after at least one success copies the current items and appends the new page
        // to the copy. items cannot be null here, because pager above 0 means onSuccess already
        // ran. A refresh starts from an empty list.
        val items = if (!refresh && pager != 0) Items(items!!) else Items()
        items.addAll(list)
        pager++
        this.items = buildItems(refresh, items)
        submitItems(this.items!!)
        if (refresh) {
            // Passes status 1 when the rebuilt list is empty and 3 otherwise. The empty text
            // depends on which rank was requested.
            loadingPager?.showStatus(if (this.items!!.size == 0) 1 else 3)
            if (this.items!!.size == 0)
                tvEmpty?.text = AppContextUtil.getString(if (fans) R.string.rank_no_fans_data else R.string.rank_no_data)
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadmore(0)
        }
    }

    /**
     * Only changes the list on refresh. For example, with five entries r0..r4 the result is
     * [RankTop3(r0,r1,r2), r3, r4], a two-entry page gives [RankTop3(r0,r1,null)], and an empty
     * page stays empty. Load-more results pass through unchanged.
     */
    private fun buildItems(refresh: Boolean, items: Items): Items {
        var result = items
        if (refresh) {
            result = if (items.size != 0) {
                var rankTop3: RankTop3? = null
                val rank0 = items[0] as LiveRoomRankBean
                var rank1: LiveRoomRankBean? = null
                try {
                    // With fewer than two entries the index lookup throws, and the catch leaves
                    // rank1 null.
                    rank1 = items[1] as LiveRoomRankBean
                } catch (e: Exception) {
                }

                var rank2: LiveRoomRankBean? = null
                try {
                    rank2 = items[2] as LiveRoomRankBean
                } catch (e: Exception) {
                }
                var tagList: List<Any>? = null
                try {
                    // subList(3, size) throws when size is below 3, which leaves tagList null so
                    // that only the header is added.
                    tagList = items.subList(3, items.size)
                } catch (e: Exception) {
                }
                rankTop3 = RankTop3(rank0, rank1, rank2)

                val newItems = Items()
                newItems.add(rankTop3)
                if (tagList != null) {
                    newItems.addAll(tagList)
                }
                newItems
            } else {
                Items()
            }
        }
        return result
    }

    private fun submitItems(items: Items) {
        // Replaces the whole backing list and redraws every row instead of applying a diff.
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
