package com.gj.rong.conversations

import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.MessageContent

/** Turns user ids into the comma-separated "uids" parameter of the message user info call. */
object MessageConverter {
    @JvmStatic
    fun convert(uid: String): String = uid

    @JvmStatic
    fun convert(uids: List<String>): String = uids.joinToString(",")

    /** A room's Tencent IM custom message as the content it carries (TimMessageConverter). */
    @JvmStatic
    fun convert(message: V2TIMMessage?): MessageContent? = TimMessageConverter.toMessageContent(message)

    @JvmStatic
    fun toMessageContent(message: V2TIMMessage?): MessageContent? = TimMessageConverter.toMessageContent(message)
}
