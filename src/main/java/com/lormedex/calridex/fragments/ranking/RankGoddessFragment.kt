/*
 * The goddess ranking screen keeps the BaseRankFragment2 behaviour, supplies GoddessPagerAdapter
 * for its pages, and ignores page changes.
 */
package com.lormedex.calridex.fragments.ranking

import com.lormedex.calridex.adapters.BaseRankPagerAdapter2

class RankGoddessFragment : BaseRankFragment2() {

    override fun createRankPagerAdapter(): BaseRankPagerAdapter2 {
        return GoddessPagerAdapter(childFragmentManager)
    }

    override fun onPageSelected(position: Int) {

    }
}
