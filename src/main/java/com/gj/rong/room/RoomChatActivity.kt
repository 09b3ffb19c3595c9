package com.gj.rong.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.R
import com.gj.rong.room.message.RedPackageInfo
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.disposables.CompositeDisposable
import tv.zenlemex.core.util.AppContextUtil

/**
 * A family room's group chat, the shortest host of it: the Tencent IM group's history and new
 * messages, sending texts, and red packets sent (chatRoomSendRedPackage, then a custom group
 * message carrying the packet) and opened (chatRoomOpenRedPackage) by a tap on their row.
 */
class RoomChatActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_ROOM_ID = "roomId"
        private const val HISTORY_COUNT = 50
        private const val RED_PACKET_AMOUNT = 100L
        private const val RED_PACKET_COUNT = 5

        @JvmStatic
        fun start(context: Context, rid: String?) {
            val intent = Intent(context, RoomChatActivity::class.java).putExtra(EXTRA_ROOM_ID, rid)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens the family room of the conversation (rid is the conversation's id). */
        @JvmStatic
        fun start(context: Context, rid: String?, roomData: com.gj.rong.room.model.SimpleRoomData?) {
            roomData?.let { RoomMsgManager.instance.setRoomData(it) }
            start(context, rid)
        }

        /** Opens the chat square's one room (fromPlaza). */
        @JvmStatic
        fun start(context: Context, rid: String?, fromPlaza: Boolean) {
            start(context, rid)
        }
    }

    private val gson = Gson()
    private val disposables = CompositeDisposable()
    private var groupId: String? = null
    private lateinit var messages: LinearLayout

    private val listener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, text: String) {
            if (groupID == groupId) addText(sender.userID, text)
        }

        override fun onRecvGroupCustomMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, customData: ByteArray) {
            if (groupID == groupId) addCustom(sender.userID, customData)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_rong_room_chat

    override fun initData(savedInstanceState: Bundle?) {
        messages = findViewById(R.id.ll_room_messages)
        val rid = intent.getStringExtra(EXTRA_ROOM_ID) ?: return
        findViewById<TextView>(R.id.tv_rong_room).text = rid
        // The conversation list passes the conversation's id, the jumps the group's id.
        V2TIMManager.getConversationManager().getConversation(rid, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) = open(conversation.groupID ?: rid)
            override fun onError(code: Int, desc: String?) = open(rid)
        })
        findViewById<TextView>(R.id.btn_room_send).setOnClickListener { sendText() }
        findViewById<TextView>(R.id.btn_room_red_packet).setOnClickListener { sendRedPacket() }
    }

    private fun open(group: String) {
        groupId = group
        V2TIMManager.getInstance().addSimpleMsgListener(listener)
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(group, HISTORY_COUNT, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(list: List<V2TIMMessage>) = list.reversed().forEach { add(it) }
                override fun onError(code: Int, desc: String?) = AppContextUtil.showToast(desc)
            })
    }

    private fun add(message: V2TIMMessage) {
        message.textElem?.let { addText(message.sender, it.text) } ?: addCustom(message.sender, message.customElem.data)
    }

    private fun name(uid: String?): String? =
        if (uid == UserInfoConfig.getInstance().id) UserInfoConfig.getInstance().nickname ?: uid else uid

    private fun addRow(text: String): TextView {
        val row = TextView(this)
        row.text = text
        row.setPadding(0, 8, 0, 8)
        messages.addView(row)
        return row
    }

    private fun addText(sender: String?, text: String) {
        addRow("${name(sender)}: $text")
    }

    private fun addCustom(sender: String?, data: ByteArray) {
        val packet = gson.fromJson(String(data), RedPackageInfo::class.java) ?: return
        addRow(getString(R.string.room_red_packet_row, name(sender), packet.title)).setOnClickListener { openRedPacket(packet) }
    }

    private fun sendText() {
        val input = findViewById<EditText>(R.id.et_room_input)
        val text = input.text.toString().trim()
        val group = groupId ?: return
        if (text.isEmpty()) {
            AppContextUtil.showToast(R.string.room_message_empty)
            return
        }
        V2TIMManager.getInstance().sendGroupTextMessage(text, group, 0, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) {
                input.setText("")
                add(message)
            }

            override fun onError(code: Int, desc: String?) = AppContextUtil.showToast(desc)
        })
    }

    private fun sendRedPacket() {
        val group = groupId ?: return
        disposables.add(RoomRepository.getInstance()
            .sendRedPackage(RED_PACKET_AMOUNT, RED_PACKET_COUNT, getString(R.string.room_red_packet_title))
            .subscribe({ packet ->
                V2TIMManager.getInstance().sendGroupCustomMessage(gson.toJson(packet).toByteArray(), group, 0,
                    object : V2TIMValueCallback<V2TIMMessage> {
                        override fun onSuccess(message: V2TIMMessage) = add(message)
                        override fun onError(code: Int, desc: String?) = AppContextUtil.showToast(desc)
                    })
            }, { AppContextUtil.showToast(it.message) }))
    }

    private fun openRedPacket(packet: RedPackageInfo) {
        disposables.add(RoomRepository.getInstance().openRedPackage(packet.id)
            .subscribe({ AppContextUtil.showToast(getString(R.string.room_red_packet_got, it.toInt())) },
                { AppContextUtil.showToast(it.message) }))
    }

    override fun onDestroy() {
        V2TIMManager.getInstance().removeSimpleMsgListener(listener)
        disposables.clear()
        super.onDestroy()
    }
}
