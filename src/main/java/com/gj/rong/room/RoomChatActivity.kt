package com.gj.rong.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.rong.R

/**
 * A family room's group chat. The chat itself comes with the family-room issue; for now the page
 * shows which room it is.
 */
class RoomChatActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_ROOM_ID = "roomId"

        @JvmStatic
        fun start(context: Context, rid: String?) {
            val intent = Intent(context, RoomChatActivity::class.java).putExtra(EXTRA_ROOM_ID, rid)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens the family room of the conversation; its room data comes with the family-room issue. */
        @JvmStatic
        fun start(context: Context, rid: String?, roomData: com.gj.rong.room.model.SimpleRoomData?) {
            start(context, rid)
        }

        /** Opens the chat square's one room (fromPlaza). */
        @JvmStatic
        fun start(context: Context, rid: String?, fromPlaza: Boolean) {
            start(context, rid)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_rong_room_chat

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_rong_room).text = intent.getStringExtra(EXTRA_ROOM_ID)
    }
}
