package com.gj.rong.tim

import com.gj.rong.message.LocalMessageInfo
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage

/** Keeps a LocalMessageInfo with a Tencent IM message, as JSON in its local custom data. */
object TimMessageHelper {
    private val gson = Gson()

    @JvmStatic
    fun setLocalData(message: V2TIMMessage, info: LocalMessageInfo?) {
        // null clears the local data instead of storing JSON.
        message.localCustomData = if (info == null) null else gson.toJson(info)
    }

    @JvmStatic
    fun getLocalData(message: V2TIMMessage): LocalMessageInfo? {
        val data = message.localCustomData
        // null or empty data reads back as null. Otherwise the JSON must match LocalMessageInfo as
        // setLocalData wrote it.
        return if (data.isNullOrEmpty()) null else gson.fromJson(data, LocalMessageInfo::class.java)
    }
}
