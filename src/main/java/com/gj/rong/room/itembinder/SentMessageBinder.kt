package com.gj.rong.room.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.gj.rong.R
import me.drakeet.multitype.ItemViewBinder

/** The current user's own room messages (RoomMeMsgHolder), with the previous message for the time row. */
class SentMessageBinder(private val errorIconClickListener: RoomMeMsgHolder.OnErrorIconClickListener?,
                        private val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?,
                        private val onMsgListener: RoomMessageHolderBase.OnMsgListener,
                        private val roomType: Int, private val mActivity: Activity) : ItemViewBinder<Any, RoomMeMsgHolder>() {

    /**
     * Must be the adapter's own item list, so position - 1 is the row above this one.
     */
    private var messages: List<Any>? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomMeMsgHolder =
        RoomMeMsgHolder(inflater.inflate(R.layout.rong_item_room_message_me, parent, false),
            errorIconClickListener, onMsgClickListener, onMsgListener, roomType)

    override fun onBindViewHolder(holder: RoomMeMsgHolder, message: Any) {
        val position = getPosition(holder)
        val list = messages
        // The previous item is list[position - 1]; e.g. position 3 with 3 items gives list[2]. The
        // first row, or a missing list, passes null.
        holder.bind(message, if (position > 0 && list != null && list.size >= position) list[position - 1] else null, true, mActivity)
    }

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }
}
