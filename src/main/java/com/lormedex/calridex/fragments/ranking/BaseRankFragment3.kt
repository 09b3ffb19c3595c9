/*
 * Shows a ranking pager for one rank type and room, set up through a Bundle built by newInstance.
 * initData reads the type and room id, creates the pager adapter over child fragments and attaches
 * the tab strip to the pager. Each time the fragment becomes visible, update passes the type and
 * room id to the adapter. That means the adapter has to be created in initData before the fragment
 * is first shown.
 */
package com.lormedex.calridex.fragments.ranking

import android.os.Bundle
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.ChatRoomRankDWAPagerAdapter
import com.gj.basemodule.base.BaseKotlinFragment
import kotlinx.android.synthetic.main.fragment_rank_normal.*

open class BaseRankFragment3 : BaseKotlinFragment() {
    private var nameType: String? = null
    private var roomId: String? = null

    override fun getLayoutRes() = R.layout.fragment_rank_normal

    override fun setEventsListeners() {
    }

    override fun initData(bundle: Bundle?) {
        val args = arguments

        if (null != args) {

            nameType = args.getString(RANK_TAB)
            roomId = args.getString(ROOMID)

            // The child fragment manager is used because the pager's pages are fragments nested
            // inside this one.
            mAdapter = ChatRoomRankDWAPagerAdapter(childFragmentManager)
            rank_viewPager.adapter = mAdapter
            llTab.setupWithViewPager(rank_viewPager)
            rank_viewPager.currentItem = 0

        }
    }


    override fun onVisibleToUser() {
        super.onVisibleToUser()

        // This runs on every visibility change, so the ranking data is refreshed each time the
        // user comes back.
        update(nameType, roomId)

    }

    protected// 获取最新的当前排行数据
    fun update(nameType: String?,
               roomId: String?) {

        // The !! throws if initData never created the adapter, which happens when the arguments
        // were missing.
        mAdapter!!.setData(nameType, roomId)
        // Keeps up to three pages on each side of the current page alive instead of rebuilding
        // them.
        rank_viewPager.offscreenPageLimit = 3
    }

    override fun initWidgets() {}


    protected var mAdapter: ChatRoomRankDWAPagerAdapter? = null


    companion object {


        /**
         * These keys are shared by newInstance, which writes them, and initData, which reads them.
         */
        private const val RANK_TAB = "rank_tab"
        private const val ROOMID = "roomId"


        /**
         * 新建一个排行榜的Fragment
         *
         * @param type 排行榜类型
         */
        fun newInstance(type: String, roomId: String?): BaseRankFragment3 {
            val baseRankFragment2 = BaseRankFragment3()

            val args = Bundle()
            args.putString(RANK_TAB, type)
            args.putString(ROOMID, roomId)
            baseRankFragment2.arguments = args

            return baseRankFragment2
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
