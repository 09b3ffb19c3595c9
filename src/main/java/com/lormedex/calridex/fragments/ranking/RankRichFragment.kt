/*
 * The rich ranking screen takes its paging from BaseRankFragment2 and supplies an adapter that
 * turns three rank lists into three GRRankInternalFragment pages.
 */
package com.lormedex.calridex.fragments.ranking

import androidx.fragment.app.FragmentManager
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2
import com.lormedex.calridex.model.RankUserBean
import tv.zenlemex.core.util.UIUtils

class RankRichFragment : BaseRankFragment2() {

    override fun createRankPagerAdapter(): BaseRankPagerAdapter2 {
        // Uses childFragmentManager because the pages are fragments nested inside this one.
        return RichPagerAdapter(childFragmentManager)
    }

    override fun onPageSelected(position: Int) {

    }


    private class RichPagerAdapter(fm: FragmentManager) : BaseRankPagerAdapter2(fm) {
        /**
         * The list order sets the page order: last first, then week, then all. Each page gets its
         * own list and explanation string, read through UIUtils.getString.
         */
        override fun getFragments(last: ArrayList<RankUserBean>, week: ArrayList<RankUserBean>, all: ArrayList<RankUserBean>): List<androidx.fragment.app.Fragment> {
            val fragments = ArrayList<androidx.fragment.app.Fragment>()
            val dayFragment = GRRankInternalFragment.newInstance(last, UIUtils.getString(R.string.rank_goddess_pay_day_explain))
            val weekFragment = GRRankInternalFragment.newInstance(week, UIUtils.getString(R.string.rank_goddess_pay_week_explain))
            val allFragment = GRRankInternalFragment.newInstance(all, UIUtils.getString(R.string.rank_goddess_pay_total_explain))
            fragments.add(dayFragment)
            fragments.add(weekFragment)
            fragments.add(allFragment)
            return fragments
        }
    }
}
