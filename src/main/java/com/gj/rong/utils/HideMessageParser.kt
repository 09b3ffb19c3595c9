package com.gj.rong.utils

import com.gj.rong.room.message.RoomHideExtra

/** Turns a hidden room message's extra into a map of its fields. */
object HideMessageParser {
    @JvmStatic
    fun toMap(extra: RoomHideExtra?): Map<String, String>? {
        if (extra == null) return null
        // null uid or content becomes "". type is put in its string form.
        return mapOf("type" to extra.type.toString(), "uid" to (extra.uid ?: ""), "content" to (extra.content ?: ""))
    }
}
