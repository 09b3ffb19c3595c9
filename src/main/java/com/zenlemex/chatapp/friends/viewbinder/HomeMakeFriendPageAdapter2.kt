package com.zenlemex.chatapp.friends.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gj.basemodule.model.HomeTabEntity
import com.shizhefei.view.indicator.IndicatorViewPager
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.friends.fragments.MakeFriendMatchFragment

/**
 * Tabs and pages of the dating tab: one tab view (title in tvText) and one match-list page per
 * entry of tabList; the page gets the entry's type.
 */
class HomeMakeFriendPageAdapter2(
    private val context: Context?,
    fragmentManager: FragmentManager,
    val tabList: List<HomeTabEntity>
) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    /**
     * One tab and one page per entry; an empty tabList shows none.
     */
    override fun getCount(): Int = tabList.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        // Reuses convertView; with no context the container's inflates the tab.
        val view = convertView
            ?: LayoutInflater.from(context ?: container.context).inflate(R.layout.item_make_friend_tab, container, false)
        // Set on every call, since a reused view still shows its old title.
        view.findViewById<TextView>(R.id.tvText).text = tabList[position].title
        return view
    }

    /**
     * A new fragment on each call, given only the entry's type.
     */
    override fun getFragmentForPage(position: Int): Fragment =
        MakeFriendMatchFragment.newInstance(tabList[position].type)
}
