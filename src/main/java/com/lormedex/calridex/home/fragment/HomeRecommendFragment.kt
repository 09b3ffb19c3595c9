package com.lormedex.calridex.home.fragment

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.lormedex.calridex.R
import com.lormedex.calridex.home.contract.HomeContract
import com.lormedex.calridex.home.itembinder.AnchorViewBinder
import com.lormedex.calridex.home.itembinder.BannersViewBinder
import com.lormedex.calridex.home.model.HomeBannerList
import com.lormedex.calridex.home.presenter.HomeRecommendPresenter
import com.lormedex.calridex.model.AnchorBean
import kotlinx.android.synthetic.main.fragment_main_hot.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/** The recommend tab of the live home: banners and anchors in pages from HomeRecommendPresenter. */
class HomeRecommendFragment : BaseKotlinFragment(), HomeContract.View2 {
    private lateinit var presenter: HomeContract.Presenter
    private val adapter = MultiTypeAdapter()

    override fun getLayoutRes(): Int = R.layout.fragment_main_hot

    override fun initMembers() {
        adapter.register(HomeBannerList::class.java, BannersViewBinder())
        adapter.register(AnchorBean::class.java, AnchorViewBinder(mActivity))
        // The presenter is not kept here; it registers itself through setPresenter. Without that,
        // the first refresh throws on the uninitialized presenter.
        HomeRecommendPresenter(this)
    }

    override fun initWidgets() {
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener { presenter.loadData(true) }
        refreshLayout.setOnLoadmoreListener { presenter.loadData(false) }
    }

    override fun initData(bundle: Bundle?) {
        // autoRefresh fires the refresh listener, so the first page loads through loadData(true).
        refreshLayout.autoRefresh()
    }

    override fun setPresenter(presenter: HomeContract.Presenter) {
        this.presenter = presenter
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun showData(items: Items, refresh: Boolean) {
        // items is always the whole list, so replacing it and redrawing everything suits both a
        // refresh and a new page.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadmore()
    }
}
