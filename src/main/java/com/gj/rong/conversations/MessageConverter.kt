package com.gj.rong.conversations

/** Turns user ids into the comma-separated "uids" parameter of the message user info call. */
object MessageConverter {
    @JvmStatic
    fun convert(uid: String): String = uid

    @JvmStatic
    fun convert(uids: List<String>): String = uids.joinToString(",")
}
