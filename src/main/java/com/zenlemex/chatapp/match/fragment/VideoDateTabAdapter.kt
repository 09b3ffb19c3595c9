package com.zenlemex.chatapp.match.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.shizhefei.view.indicator.IndicatorViewPager
import com.sudui.jiaoyou.R
import com.zenlemex.login.model.MFConfig

/** The video-date wrapper's tabs: one page per dating tab, titled with the tab's name. */
class VideoDateTabAdapter(private val context: Context, fragmentManager: FragmentManager, private val fragments: List<VideoDateFragment>) :
    IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    /**
     * One tab per fragment; titles are looked up by position, so the list must follow MFConfig
     * datingTabs order.
     */
    override fun getCount(): Int = fragments.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        // Reuses the tab view the indicator hands back instead of inflating another.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_friends_tab, container, false)
        // A position past datingTabs, or a tab with no name, gets an empty title instead of an
        // exception.
        view.findViewById<TextView>(R.id.tv_text).text = MFConfig.getInstance().datingTabs.getOrNull(position)?.name ?: ""
        return view
    }

    /**
     * Hands back the same instances every time; the adapter never makes new pages.
     */
    override fun getFragmentForPage(position: Int): Fragment = fragments[position]
}
