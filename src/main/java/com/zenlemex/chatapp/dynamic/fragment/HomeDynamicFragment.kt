package com.zenlemex.chatapp.dynamic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.gj.basemodule.base.BaseMFragmentActivity
import com.google.gson.Gson
import com.lormedex.calridex.event.OnAttentionEvent
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.chat.ChatLoadBusHandler
import com.zenlemex.chatapp.dynamic.DynamicFilter
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity
import com.zenlemex.chatapp.dynamic.interfaces.DynamicPickupViewImp
import com.zenlemex.chatapp.dynamic.interfaces.OnDynamicViewClickListener
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView
import com.zenlemex.chatapp.friends.PickupHelper
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.mine.setting.model.DynamicReportRequest
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil

/**
 * The dynamics tab: everyone's moments from getMfMomentList, newest first, one DynamicItemView
 * each, with like, comment, say-hi, follow, delete and report (long press).
 */
class HomeDynamicFragment : Fragment(), OnDynamicViewClickListener {

    /**
     * Backs the adapter. Changes here are followed by the matching notify call.
     */
    private val items = ArrayList<DynamicBean>()
    private val filter = DynamicFilter()
    private val disposables = CompositeDisposable()
    private val gson = Gson()
    private lateinit var list: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home_dynamic, container, false)
        list = view.findViewById(R.id.rvDynamic)
        refresh = view.findViewById(R.id.srlDynamic)
        empty = view.findViewById(R.id.tvDynamicEmpty)
        // Every cell is a DynamicItemView of TYPE_LIST.
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = Adapter()
        refresh.setOnRefreshListener { load() }
        val activity = activity
        // The say-hi results are handled only when the host is a BaseMFragmentActivity.
        if (activity is BaseMFragmentActivity) {
            val pickupView = DynamicPickupViewImp<Any>(activity)
            // Subscribed each time the view is created, and dropped in onDestroyView with the
            // rest.
            disposables.add(ChatLoadBusHandler.getInstance().greetObservable.subscribe {
                // This fragment's hashCode is the same tag that onGreetClick passes to pickUp.
                PickupHelper.dealPickResult(activity, it, pickupView, pickupView, hashCode())
            })
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a detail page reloads page one.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes pending requests, so no callback touches views that are gone.
        disposables.clear()
    }

    /** Reloads the first page. */
    fun load() {
        // Always loads page 1 and replaces the list. The filter is reset before filtering each
        // reload.
        disposables.add(ApiManager.getInstance().post(ApiUrls.getMfMomentList, mapOf("page" to "1")).subscribe({ json ->
            filter.reset()
            items.clear()
            items.addAll(filter.filter(gson.fromJson(json, Array<DynamicBean>::class.java).toList()))
            list.adapter?.notifyDataSetChanged()
            // The empty text also shows when the filter removes every item.
            empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            refresh.isRefreshing = false
        }, { e ->
            LogUtils.e(TAG, "list failed: $e")
            // On failure the old items stay; only the spinner stops.
            refresh.isRefreshing = false
        }))
    }

    private fun changed(data: DynamicBean) {
        // Looks up by id rather than position, since a reload may have shifted the rows.
        val index = items.indexOfFirst { it.id == data.id }
        if (index >= 0) list.adapter?.notifyItemChanged(index)
    }

    override fun onAvatarClick(uid: String) {
        OtherInfoActivity.start(requireContext(), uid)
    }

    override fun onDynamicClick(data: DynamicBean) {
        // Opens the detail page with no comment focus and no keyboard.
        DynamicDetailActivity.start(requireContext(), data.id, false, 0, null, false, false)
    }

    override fun onCommentClick(data: DynamicBean) {
        // Scrolls to the comments and opens the keyboard.
        DynamicDetailActivity.start(requireContext(), data.id, true, 0, null, true, false)
    }

    override fun onLikeClick(data: DynamicBean) {
        // The flag flips only after the server accepts the request. The count comes from the
        // reply's likeCount.
        val like = !data.isLike
        disposables.add(ApiManager.getInstance().post(ApiUrls.likeMfMoment,
                mapOf("momentId" to data.id.toString(), "like" to if (like) "1" else "0")).subscribe({ json ->
            data.isLike = like
            data.likeCount = json.asJsonObject.get("likeCount").asInt
            changed(data)
        }, { e -> LogUtils.e(TAG, "like failed: $e") }))
    }

    override fun onGreetClick(uid: String, dynamicId: Long) {
        // The same tag as the greet subscription, so the result comes back to this fragment.
        PickupHelper.pickUp(arrayOf(uid), dynamicId, hashCode())
    }

    override fun onVideoClick(data: DynamicBean, view: DynamicItemView) {
        // No player on this build: the cover stays.
        view.showVideoCover()
    }

    override fun onImageClick(data: DynamicBean, image: DynamicBean.DynamicImage) {
        onDynamicClick(data)
    }

    override fun onDeleteClick(data: DynamicBean) {
        disposables.add(ApiManager.getInstance().post(ApiUrls.deleteMfMoment, mapOf("momentId" to data.id.toString())).subscribe({
            // Looked up again when the reply arrives, because the list may have reloaded
            // meanwhile.
            val index = items.indexOfFirst { it.id == data.id }
            if (index >= 0) {
                items.removeAt(index)
                list.adapter?.notifyItemRemoved(index)
            }
            AppContextUtil.showToast(R.string.dynamic_deleted)
        }, { e -> LogUtils.e(TAG, "delete failed: $e") }))
    }

    override fun onFollowClick(uid: String, follow: Boolean) {
        val path = if (follow) ApiUrls.attentionUrl else ApiUrls.removeAttentionUrl
        disposables.add(ApiManager.getInstance().post(path, mapOf("uid" to uid)).subscribe({
            // Updates every visible moment by this user, not just the one tapped.
            items.filter { it.uid == uid }.forEach { it.isFollow = follow; changed(it) }
            // Lets other screens update the same user's follow state.
            EventBus.getDefault().post(OnAttentionEvent(follow, uid))
        }, { e -> LogUtils.e(TAG, "follow failed: $e") }))
    }

    /** Reports a moment (reason 1). */
    fun report(data: DynamicBean) {
        // Always sends reason 1; the long press asks nothing first.
        val request = DynamicReportRequest()
        request.momentId = data.id
        request.reason = 1
        disposables.add(ApiManager.getInstance().post(ApiUrls.reportMfMomentUrl, request.toParams()).subscribe({
            AppContextUtil.showToast(R.string.other_user_reported)
        }, { e -> LogUtils.e(TAG, "report failed: $e") }))
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = DynamicItemView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Type and listener are set once per view; only the data changes on bind.
            view.setType(DynamicItemView.TYPE_LIST)
            view.setOnDynamicClickListener(this@HomeDynamicFragment)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as DynamicItemView
            val data = items[position]
            // The position and long-press listener are set on every bind because views are
            // recycled.
            view.setPosition(position)
            view.setData(data)
            // Returning true consumes the long press.
            view.setOnLongClickListener { report(data); true }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        const val TAG = "HomeDynamicFragment"
    }
}
