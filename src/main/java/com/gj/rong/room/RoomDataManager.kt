package com.gj.rong.room

import com.gj.basemodule.db.model.AtUserMessage

/**
 * What the rooms keep for the user: the @-mentions received per room (until read) and the user's
 * level, medal and head frame as the server last told them.
 */
class RoomDataManager private constructor() {

    private val atMessages = HashMap<String, MutableList<AtUserMessage>>()
    private var level = 0
    private var medal: String? = null
    private var headFrame: String? = null

    @Synchronized
    fun saveAtMessage(message: AtUserMessage) {
        atMessages.getOrPut(message.targetId ?: "") { ArrayList() }.add(message)
    }

    @Synchronized
    fun getAtMessages(roomId: String?): List<AtUserMessage> = ArrayList(atMessages[roomId ?: ""] ?: emptyList<AtUserMessage>())

    @Synchronized
    fun clearAtMessages(roomId: String?, uid: String?) {
        atMessages.remove(roomId ?: "")
    }

    fun updateLevel(level: Int) {
        this.level = level
    }

    fun getLevel(): Int = level

    fun getMedal(): String? = medal

    fun getHeadFrame(): String? = headFrame

    /** The user's role in the room: "1" for its owner, else "0". */
    fun getRoomRole(roomId: String?): String = if (RoomMsgManager.instance.isOwner(roomId)) "1" else "0"

    companion object {
        private val INSTANCE = RoomDataManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
