package com.gj.rong.room

import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.AtUserMessage

/**
 * What the rooms keep for the user: the @-mentions received per room (until read, in the
 * database RoomMsgManager fills), the user's level as the server last told it, and the family
 * medal and head frame of the room data.
 */
class RoomDataManager private constructor() {

    /**
     * Kept only in memory: 0 until the first updateLevel, and gone when the process ends.
     */
    private var level = 0

    fun saveAtMessage(message: AtUserMessage) {
        AppDatabase.getAppDataBase().atUserMessageDao.insertAtUserMessage(message)
    }

    /**
     * Each call returns a new list the caller may change; a null from RoomMsgManager gives an
     * empty list.
     */
    fun getAtMessages(roomId: String?): List<AtUserMessage> =
        ArrayList(RoomMsgManager.instance.getAtMyMsgList(roomId) ?: emptyList())

    fun clearAtMessages(roomId: String?, uid: String?) {
        RoomMsgManager.instance.deleteAtMsg(roomId, uid)
    }

    fun updateLevel(level: Int) {
        this.level = level
    }

    fun getLevel(): Int = level

    fun getMedal(): String? = RoomMsgManager.instance.getFamilyMedald()

    fun getHeadFrame(): String? = RoomMsgManager.instance.getFamilyFrame()

    /** The user's role in the room: "1" for its owner, else "0". */
    fun getRoomRole(roomId: String?): String = if (RoomMsgManager.instance.isOwner(roomId)) "1" else "0"

    companion object {
        /**
         * Created when the class loads, so every caller shares this one object and its level.
         */
        private val INSTANCE = RoomDataManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
