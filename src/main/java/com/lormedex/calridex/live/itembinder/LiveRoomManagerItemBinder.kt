/*
 * Shows one room manager per row (avatar, wealth-level badge and nickname) and lets the
 * broadcaster remove that manager with a cancel button. The binder creates each holder with the
 * activity and removal listener, and each bind stores the row's item in user. A click on the
 * cancel button sends a removal request whose subscription ends when the activity is destroyed. On
 * a response, the holder reports its current list position to the listener. A holder must be bound
 * before its button can be clicked, since user is lateinit.
 */
package com.lormedex.calridex.live.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.base.BaseFragmentActivity
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.live.api.LiveBoxApi
import com.lormedex.calridex.live.model.RoomManager
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_room_manager.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.network.response.ImSubscribeResponse
import tv.zenlemex.core.util.AppContextUtil

class LiveRoomManagerItemBinder(val context: BaseFragmentActivity,
                                val listener: OnRemoveRoomManagerListener
) : ItemViewBinder<RoomManager, LiveRoomManagerItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_live_room_manager, parent, false), context, listener)

    override fun onBindViewHolder(holder: ViewHolder, data: RoomManager) = holder.bind(data)

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View,
                     val context: BaseFragmentActivity,
                     val listener: OnRemoveRoomManagerListener
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        // Holders are recycled, so each bind replaces this with the item now on screen, and every
        // click reads it at that moment.
        private lateinit var user: RoomManager

        init {
            ivCancelManager.setOnClickListener {
                // The analytics event is recorded on every click, before the request's outcome is
                // known.
                MobclickAgent.onEvent(AppContextUtil.getContext(),"cancelManagerByBroadcaster")
                removeRoomManager(user.uid)
            }
        }

        private fun removeRoomManager(uid: String) {
            // Keeps the clicked item so onNext can compare it by identity after the holder may
            // have been rebound to another row.
            val item = user
            // Because the request is disposed at the activity's ON_DESTROY, no response reaches
            // the listener after the screen is gone.
            LiveBoxApi.getInstance().removeRoomManager(uid)
                    .`as`(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : BaseObserver<ImSubscribeResponse>() {

                        override fun onNext(t: ImSubscribeResponse) {
                            // The position is read when the response arrives, not when the click
                            // happened, so it follows the item if the list shifted meanwhile. It is
                            // used only while this holder still shows the item that was clicked.
                            val position = adapterPosition
                            // NO_POSITION means the holder is no longer attached to an adapter
                            // item, for example when the row was already removed; then nothing is
                            // reported.
                            if (position != RecyclerView.NO_POSITION && user === item) {
                                listener.onRemoved(position)
                            }
                        }
                    })
        }

        fun bind(data: RoomManager) {
            user = data
            // The same default drawable is passed twice, so it appears both while the avatar loads
            // and when it fails.
            ImageLoader.getInstance().loadImage(context, ivManagerAvatar, data.headPic,
                    R.drawable.bg_user_default, R.drawable.bg_user_default)
            ImageLoader.getInstance().loadImage(context, ivManagerLevel,
                    Utils.getWealthLevelUrl(data.level))
            tvManagerNickname.text = data.nickname
        }
    }
}
