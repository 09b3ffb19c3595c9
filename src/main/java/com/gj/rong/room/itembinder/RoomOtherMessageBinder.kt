/*
 * Binds other users' room messages into RoomOtherMsgHolder rows for a MultiType list.
 * onCreateViewHolder inflates the row and hands it the listeners and room type. onBindViewHolder
 * gives each row its message plus the previous one, taken from the list set through
 * setMessageList.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.rong.R
import me.drakeet.multitype.ItemViewBinder

/**
 * desc   : 他/她发的消息
 */
class RoomOtherMessageBinder(private val onMsgClickListener : RoomMessageHolderBase.OnMsgClickListener?,
                             private val onMsgListener : RoomMessageHolderBase.OnMsgListener,
                             private val roomType : Int, private val mActivity : Activity) : ItemViewBinder<Any, RoomOtherMsgHolder>() {

    private var messages : List<Any>? = null

    fun getOnMsgClickListener() = onMsgClickListener

    override fun onBindViewHolder(holder: RoomOtherMsgHolder, message: Any) {
        var position = getPosition(holder)
        // Position 3 with a 5-item list passes messages[2] as the previous message. Position 0, no
        // list, or a list shorter than the position passes null. Links are always enabled.
        if(position > 0 && messages != null && messages!!.size >= position){
            holder.bind(message,messages!![--position],true,mActivity)
        }else{
            holder.bind(message,null,true,mActivity)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomOtherMsgHolder {
        val view: View = inflater.inflate(R.layout.rong_item_room_message_others, parent, false)
        return RoomOtherMsgHolder(view, onMsgClickListener, onMsgListener, roomType)
    }

    fun getOnMsgListener() = onMsgListener

    fun getRoomType() = roomType

    fun getMActivity() = mActivity

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }
}
