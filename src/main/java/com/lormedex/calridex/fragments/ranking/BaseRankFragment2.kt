package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.gj.basemodule.base.BaseKotlinFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2
import com.lormedex.calridex.model.RankLists

/**
 * A gift ranking (rich: coins given, goddess: coins received) with day / week / all pages, loaded
 * from the server when shown.
 */
abstract class BaseRankFragment2 : BaseKotlinFragment() {

    protected lateinit var pagerAdapter: BaseRankPagerAdapter2

    abstract fun createRankPagerAdapter(): BaseRankPagerAdapter2

    abstract fun onPageSelected(position: Int)

    override fun getLayoutRes() = R.layout.fragment_rank_normal

    override fun initWidgets() {
        val pager = mRootView.findViewById<ViewPager>(R.id.rank_viewPager)
        pagerAdapter = createRankPagerAdapter()
        pager.adapter = pagerAdapter
        // A limit of 3 keeps all three pages (day, week, all) alive, so switching tabs never
        // rebuilds them.
        pager.offscreenPageLimit = 3
        mRootView.findViewById<TabLayout>(R.id.llTab).setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // ViewPager does not report the first page shown, only later changes.
            override fun onPageSelected(position: Int) = this@BaseRankFragment2.onPageSelected(position)
        })
    }

    override fun initData(bundle: Bundle?) {
        // RankRichFragment asks for "rich". Every other subclass asks for "charm".
        val type = if (this is RankRichFragment) "rich" else "charm"
        // The result is dropped once the fragment is no longer added. Errors are only logged, and
        // the pages are not filled.
        ApiManager.getInstance().post(ApiUrls.mfGiftRankUrl, hashMapOf("type" to type))
            .map { Gson().fromJson(it, RankLists::class.java) }
            .subscribe({ if (isAdded) pagerAdapter.setData(it.day, it.week, it.all) }, { android.util.Log.w("Ranks", it) })
    }
}

/** The goddess ranking's pages. */
class GoddessPagerAdapter(fm: androidx.fragment.app.FragmentManager) : BaseRankPagerAdapter2(fm) {
    /**
     * Pages in day, week, all order, each with its own explanation text. They must match the tabs'
     * order.
     */
    override fun getFragments(last: ArrayList<com.lormedex.calridex.model.RankUserBean>, week: ArrayList<com.lormedex.calridex.model.RankUserBean>,
                              all: ArrayList<com.lormedex.calridex.model.RankUserBean>): List<androidx.fragment.app.Fragment> = listOf(
        GRRankInternalFragment.newInstance(last, tv.zenlemex.core.util.UIUtils.getString(R.string.rank_goddess_charm_day_explain)),
        GRRankInternalFragment.newInstance(week, tv.zenlemex.core.util.UIUtils.getString(R.string.rank_goddess_charm_week_explain)),
        GRRankInternalFragment.newInstance(all, tv.zenlemex.core.util.UIUtils.getString(R.string.rank_goddess_charm_total_explain)))
}
