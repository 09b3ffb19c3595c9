package com.lormedex.calridex.live.itembinder

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.live.activities.LiveRoomActivity
import com.lormedex.calridex.model.AnchorBean
import me.drakeet.multitype.ItemViewBinder

/**
 * One anchor of the channel list (ChannelAnchorListDialog): a tap enters that room, in place when
 * the list is shown over a live room.
 */
class ChannelAnchorItemBinder : ItemViewBinder<AnchorBean, ChannelAnchorItemBinder.ViewHolder>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvChannelAnchorName)
        val online: TextView = itemView.findViewById(R.id.tvChannelAnchorOnline)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_channel_anchor, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: AnchorBean) {
        val context = holder.itemView.context
        holder.name.text = item.nickname
        // onlineNum is formatted into the string resource's placeholder.
        holder.online.text = context.getString(R.string.live_channel_anchor_online, item.onlineNum)
        holder.itemView.setOnClickListener {
            // Both paths take the room id as a string.
            val rid = item.rid.toString()
            // The dialog's context wraps the activity it is shown over.
            var room: Context? = context
            // Unwraps ContextWrappers until a LiveRoomActivity is found. The loop stops at any
            // context that is not a wrapper, including null.
            while (room is ContextWrapper && room !is LiveRoomActivity) room = room.baseContext
            // Inside a live room it switches in place without a new activity. Anywhere else the
            // navigator opens the room from the original context.
            if (room is LiveRoomActivity) room.switchRoom(rid) else RoomNavigator.enterRoom(context, rid)
        }
    }
}
