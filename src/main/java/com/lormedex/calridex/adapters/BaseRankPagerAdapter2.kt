package com.lormedex.calridex.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lormedex.calridex.R
import com.lormedex.calridex.model.RankUserBean
import tv.zenlemex.core.util.AppContextUtil

/** Day / week / all pages of a ranking; the subclass makes the three page fragments. */
abstract class BaseRankPagerAdapter2(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Empty until setData, so the pager shows no pages.
     */
    private var fragments: List<Fragment> = emptyList()

    abstract fun getFragments(last: ArrayList<RankUserBean>, week: ArrayList<RankUserBean>, all: ArrayList<RankUserBean>): List<Fragment>

    fun setData(last: ArrayList<RankUserBean>, week: ArrayList<RankUserBean>, all: ArrayList<RankUserBean>) {
        fragments = getFragments(last, week, all)
        // With POSITION_NONE, every page is dropped and rebuilt on this call.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    // Pages are rebuilt on each setData.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * TITLES has three entries, so getFragments must return at most three pages, or this index
     * goes out of range.
     */
    override fun getPageTitle(position: Int): CharSequence = AppContextUtil.getString(TITLES[position])

    companion object {
        private val TITLES = intArrayOf(R.string.rank_tab_day, R.string.rank_tab_week, R.string.rank_tab_all)
    }
}
