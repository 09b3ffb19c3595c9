package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.listener.OnUpdateListener
import com.gj.basemodule.observer.ResultObserver
import com.google.gson.JsonElement
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.friends.OnRefreshListener

/**
 * One page of the video-date wrapper: the women open for video dates in this dating tab
 * (mfDatingList), reloaded on refresh; loads are reported to the wrapper's listener, if it gave one.
 */
class VideoDateFragment(private val listener: OnRefreshListener? = null, tab: Int = 0) : BaseKotlinFragment(), OnUpdateListener {
    init {
        // The tab is kept in the arguments, which a page rebuilt by the system gets back.
        arguments = Bundle().apply { putInt("tabId", tab) }
    }

    private val tabId: Int
        get() = requireArguments().getInt("tabId")

    private var adapter: ArrayAdapter<String>? = null

    override fun getLayoutRes() = R.layout.fragment_video_date

    override fun initWidgets() {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList())
        requireView().findViewById<ListView>(R.id.lvVideoDate).adapter = adapter
    }

    override fun initData(bundle: Bundle?) {
        refresh()
    }

    override fun onChildUpdate() {
        refresh()
    }

    fun refresh() {
        if (view == null) return
        listener?.onRefreshStart()
        ApiManager.getInstance().post(ApiUrls.mfDatingList, mapOf("type" to tabId.toString()))
            .subscribe(object : ResultObserver<JsonElement>() {
                override fun onNext(data: JsonElement) {
                    listener?.onRefreshEnd()
                    adapter?.clear()
                    data.asJsonArray.forEach { adapter?.add(it.asJsonObject.get("nickname").asString) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    listener?.onRefreshEnd()
                }
            })
    }
}
