/*
 * Tracks @-mentions of the logged-in user in group and chat-room messages, handles kick notices,
 * and holds the current live room's state in one shared instance. parseMsg is the entry point for
 * incoming messages. A mention aimed at the current user goes to the registered listeners, or into
 * the local database for groups when no listener is registered. Stored mentions are read by
 * isHaveNoReadAtMsg and getAtMyMsgList and cleared by deleteAtMsg or removeGroupMsg. setRoomData
 * stores the room snapshot and copies its identity, VIP level, mbId, medal and frame into separate
 * fields, which the update methods can later change without touching the snapshot.
 */
package com.gj.rong.room

import android.text.TextUtils
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.AtUserMessage
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.message.CustomerMessage
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.model.CustomExtra
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.model.SimpleRoomData
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import tv.zenlemex.core.log.LogUtils

class RoomMsgManager private constructor() {
    /**
     * Snapshot of the current room. It is null before setRoomData and after logout, and then the
     * room checks return false.
     */
    private var roomData: SimpleRoomData? = null
    /**
     * 享受荣耀vip时的等级
     */
    private var vipLevel = 0
    /**
     * 直播间系统消息推送了主播的头像框信息
     */
    private var familyFrame: String? = null
    /**
     * 直播间系统消息推送了主播的身份
     */
    private var identity = 3
    /**
     * 直播间系统消息推送了主播的勋章信息
     */
    private var familyMedald: String? = null
    /**
     * 直播间系统消息推送了主播的密播ID
     */
    private var mbId = 0

    /**
     * Only the snapshot is cleared; identity, vipLevel, mbId, familyFrame and familyMedald keep
     * their last values until the next setRoomData or update call.
     */
    fun logout() {
        roomData = null
    }

    /**
     * 是否存在未读的@消息
     *
     * @param groupId 群组id
     */
    fun isHaveNoReadAtMsg(groupId: String?): Boolean {
        // A null or empty id answers false without touching the database.
        if (groupId.isNullOrEmpty()) {
            return false
        }
        val current = System.currentTimeMillis()
        val userDao = AppDatabase.getAppDataBase().atUserMessageDao
        val temp = userDao.queryAtUserMessages(groupId, UserInfoConfig.getInstance().id)
        LogUtils.d(
            TAG,
            "find time is " + (System.currentTimeMillis() - current) + "ms"
        )
        // True when at least one stored mention row exists for this group and the current user id.
        return temp != null && temp.isNotEmpty()
    }

    fun parseMsg(message: Message?) {
        // Both parsers see every message, and each one ignores content it does not handle.
        parseAtMsg(message)
        parseKickMsg(message)
    }

    /**
     * 解析踢人消息
     */
    private fun parseKickMsg(message: Message?) {
        if (message != null && message.content is CustomerMessage) {
            // Any exception while reading the extra or removing the conversation is swallowed, so
            // message handling goes on.
            try {
                val ex: CustomExtra? = (message.content as CustomerMessage).extra
                if (ex != null && ex.kick) {
                    // A kick notice removes the local group conversation with no callback, then
                    // marks that group as not hidden in the account settings.
                    RongIMClient.getInstance().removeConversation(
                        Conversation.ConversationType.GROUP, ex.groupId, null
                    )
                    AccountManager.getInstance().setConversationHidden(ex.groupId, false)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 解析@消息
     */
    private fun parseAtMsg(message: Message?) {
        if (message == null) {
            return
        }
        // Only group and chat-room mentions count; private chats return early.
        if (message.conversationType != Conversation.ConversationType.GROUP &&
                message.conversationType != Conversation.ConversationType.CHATROOM) {
            return
        }
        if (message.content is RoomCustomerAtMessage) {
            val mr: RoomCustomerAtMessage = message.content as RoomCustomerAtMessage
            val infoList: List<MessageJumpInfo>? = mr.extra.msgInfo.jumps
            // Needs a non-empty jump list and the "TxtMsg" type; other @ messages are ignored.
            if (infoList != null && infoList.isNotEmpty() && "TxtMsg" == mr.extra.msgInfo.msgType) {
                for (info in infoList) {
                    // The first jump whose uid equals the current user's id is used and the method
                    // returns, so a user listed twice is handled once.
                    if (TextUtils.equals(info.uid, UserInfoConfig.getInstance().id)) {
                        //有@我的消息，添加到数据库
                        LogUtils.d("RoomAtMsgManager", "有@我的消息，添加到数据库")
                        val userMessage = AtUserMessage().apply {
                            this.setConversationType(message.conversationType.value)
                            this.setMessageId(message.messageId.toString())
                            // Sent time is kept in seconds: 1700000000123 ms becomes 1700000000.
                            this.setSentTime((message.sentTime / 1000).toInt())
                            this.setTargetId(message.targetId)
                            this.setUserId(
                                UserInfoConfig.getInstance().id
                            )
                            this.setContent(mr.extra.msgInfo.content)
                        }
                        // When at least one listener is registered, each listener gets the message
                        // and nothing is written to the database.
                        if (onNewAtMsgListeners != null && onNewAtMsgListeners!!.size > 0) {
                            for (listener in onNewAtMsgListeners!!) {
                                listener.onNewAtMsg(userMessage)
                            }
                            return
                        }
                        // With no listeners, only group mentions are stored; a chat-room mention
                        // is dropped.
                        if (message.conversationType == Conversation.ConversationType.GROUP) {
                            AppDatabase.getAppDataBase().atUserMessageDao.insertAtUserMessage(userMessage)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null id. Otherwise it returns the DAO result, reversed in place when
     * non-empty, so the query order is flipped.
     */
    fun getAtMyMsgList(roomId: String?): List<AtUserMessage>? {
        if (roomId != null) {
            val userDao = AppDatabase.getAppDataBase().getAtUserMessageDao()
            val temp = userDao.queryAtUserMessages(roomId, UserInfoConfig.getInstance().id)
            if (temp != null && temp.isNotEmpty()) {
                temp.reverse()
            }
            return temp
        }
        return null
    }

    fun deleteAtMsg(roomId: String?, userId: String?) {
        // Deletes only when both ids are non-empty.
        if (!roomId.isNullOrEmpty() && !userId.isNullOrEmpty()) {
            AppDatabase.getAppDataBase().atUserMessageDao.deleteAtUserMessage(roomId, userId)
        }
    }

    /**
     * Created on the first add. Duplicates are kept, and remove drops one occurrence.
     */
    private var onNewAtMsgListeners: MutableList<OnNewAtMsgListener>? = null
    fun addOnNewMsgListener(listener: OnNewAtMsgListener) {
        LogUtils.d(TAG, "addOnNewMsgListener $listener")
        if (onNewAtMsgListeners == null) {
            onNewAtMsgListeners = ArrayList()
        }
        onNewAtMsgListeners!!.add(listener)
    }

    fun removeNewMsgListener(listener: OnNewAtMsgListener) {
        LogUtils.d(TAG, "removeNewMsgListener $listener")
        if (onNewAtMsgListeners != null) {
            onNewAtMsgListeners!!.remove(listener)
        }
    }

    /**
     * Removes the group conversation, whose callback refreshes unread counts and posts
     * RemoveGroupMsgEvent. It then deletes the group's messages and clears the current user's
     * stored mentions for that group.
     */
    fun removeGroupMsg(targetId: String?) {
        if (targetId != null) {
            RongIMClient.getInstance().removeConversation(
                Conversation.ConversationType.GROUP, targetId,
                RemoveGroupMsgCallback()
            )
            RongIMClient.getInstance().deleteMessages(
                Conversation.ConversationType.GROUP, targetId, null
            )
            AppDatabase.getAppDataBase().atUserMessageDao
                .deleteAtUserMessage(targetId, UserInfoConfig.getInstance().id)
        }
    }

    /**
     * Copies the per-user fields out of the snapshot, so the update methods below can change them
     * without changing roomData.
     */
    fun setRoomData(roomData: SimpleRoomData) {
        this.roomData = roomData
        identity = roomData.identity
        vipLevel = roomData.vipLevel
        mbId = roomData.mbId
        familyMedald = roomData.familyMedald
        familyFrame = roomData.familyFrame
    }

    fun getRoomData(): SimpleRoomData? {
        return roomData
    }

    fun isAdministrator(roomId: String?): Boolean {
        // False when there is no snapshot or the id names a room other than the stored one.
        val roomData: SimpleRoomData = roomData?:return false
        if (roomData.roomId != roomId) return false
        return roomData.isAdmin //判断登录的人是不是当前直播间管理员
    }

    fun getIdentity(): Int {
        return identity
    }

    fun getVipLevel(): Int {
        return vipLevel
    }

    fun getFamilyFrame(): String? {
        return familyFrame
    }

    fun getFamilyMedald(): String? {
        return familyMedald
    }

    fun getMbId(): Int {
        return mbId
    }

    fun updateIdentity(identity_: Int){
        this.identity = identity_
    }

    fun updateVipLevel(vipLevel_: Int){
        this.vipLevel = vipLevel_
    }

    fun updateMbId(mbId_: Int){
        this.mbId = mbId_
    }

    /**
     * A missing snapshot counts as false.
     */
    fun isShowSignLogo(): Boolean =
        if (roomData?.showSignLogo ?: false) {
            true
        } else {
            false
        }

    /**
     * Parses roomId as a number: "10000" or "12345" counts as signed, while "9999" does not.
     */
    fun isSign(): Boolean = roomData?.roomId?.toLong()!! >= 10000

    /**
     * Owner means admin of the stored room, or the current user id listed in its ownerIds. A
     * room-id mismatch, or any exception such as one from a null ownerIds, returns false.
     */
    fun isOwner(roomId: String?): Boolean {
        val roomData = roomData ?: return false
        if (roomData.roomId != roomId) return false
        try {
            return roomData != null && (roomData.isAdmin || roomData.ownerIds!!
                    .contains(UserInfoConfig.getInstance().id)) //判断登录的人是不是当前直播间管理员|| 自己登录的账号在直播间里面有没有
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Receives each @ message addressed to the current user while registered, in place of it being
     * stored.
     */
    interface OnNewAtMsgListener {
        fun onNewAtMsg(message: AtUserMessage)
    }

    private object RoomAtMsgManagerHolder {
        val holder: RoomMsgManager = RoomMsgManager()
    }

    companion object {
        const val TAG = "RoomMsgManager"

        /**
         * All callers share the single object created by the holder.
         */
        val instance: RoomMsgManager = RoomAtMsgManagerHolder.holder
    }
}
