package com.lormedex.calridex.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.google.gson.Gson
import com.lormedex.calridex.fragments.ranking.GRRankInternalFragment
import com.lormedex.calridex.model.RankLists
import com.lormedex.calridex.model.RankUserBean

/** A chat room's day / week / all ranking of the given type (rich or charm), loaded on setData. */
class ChatRoomRankDWAPagerAdapter(fm: FragmentManager) : BaseRankPagerAdapter2(fm) {

    /**
     * Pages are in setData's order: day, week, all, each with an empty second argument.
     */
    override fun getFragments(last: ArrayList<RankUserBean>, week: ArrayList<RankUserBean>, all: ArrayList<RankUserBean>): List<Fragment> =
        listOf(GRRankInternalFragment.newInstance(last, ""), GRRankInternalFragment.newInstance(week, ""), GRRankInternalFragment.newInstance(all, ""))

    fun setData(nameType: String?, roomId: String?) {
        // A null type or roomId is sent as an empty string. A failed request or parse is only
        // logged, and setData is not called.
        ApiManager.getInstance().post(ApiUrls.chatRoomRankUrl, hashMapOf("type" to (nameType ?: ""), "roomId" to (roomId ?: "")))
            .map { Gson().fromJson(it, RankLists::class.java) }
            .subscribe({ setData(it.day, it.week, it.all) }, { android.util.Log.w("Ranks", it) })
    }
}
