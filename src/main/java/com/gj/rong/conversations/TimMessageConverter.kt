package com.gj.rong.conversations

import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.MessageContent

/**
 * Reads a room's Tencent IM custom message as the message content it carries: an at/text message
 * (its msgInfo.msgType is a name such as TxtMsg), a custom message (gift, red packet, image: a
 * numeric msgType), a hidden message (extra.type 2) or a notice (other extra.type).
 */
object TimMessageConverter {

    @JvmStatic
    fun toMessageContent(message: V2TIMMessage?): MessageContent? = toCustomMessageContent(message)

    @JvmStatic
    fun toCustomMessageContent(message: V2TIMMessage?): MessageContent? {
        // A message with no custom element or no data gives null.
        val data = message?.customElem?.data ?: return null
        val json = try {
            // The bytes are read as UTF-8; valid JSON that is not an object, such as an array,
            // gives null.
            JsonParser.parseString(String(data, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: RuntimeException) {
            null
        } ?: return null
        val extra = json.get("extra")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        return when {
            // Order matters: msgInfo or user decides first, even when extra also has a type.
            extra.has("msgInfo") || extra.has("user") -> {
                val msgType = (extra.get("msgInfo") as? JsonObject)?.get("msgType")
                // A string msgType such as "TxtMsg" makes an at/text message; a number, or no
                // msgType at all, makes a custom message.
                if (msgType != null && msgType.isJsonPrimitive && !msgType.asJsonPrimitive.isNumber) {
                    RoomCustomerAtMessage(data)
                } else {
                    RoomCustomerMessage(data)
                }
            }
            // type 2 without a nickname is hidden; type 2 with a nickname, or any other type,
            // falls through to a notice.
            extra.has("type") && extra.get("type").asInt == 2 && !extra.has("nickname") -> RoomHideMessage(data)
            extra.has("type") -> RoomNotifyMessage(data)
            else -> null
        }
    }
}
