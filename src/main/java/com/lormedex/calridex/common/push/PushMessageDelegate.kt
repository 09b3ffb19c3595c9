/*
 * Picks a handler for a PushMessage by its numeric type and passes it either the display step or
 * the click step. A new handler is built on every call, so none keeps state between showing and
 * clicking. Unmatched types, DEFAULT among them, yield null and are ignored.
 */
package com.lormedex.calridex.common.push

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.gj.basemodule.common.AppConfig
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.UIUtils

class PushMessageDelegate {

    private fun getDelegate(context: Context, message: PushMessage): IPushInterface? {
        LogUtils.d("jjj", "push type ${message.type}")
        return when (message.type) {
            PushType.CALLING -> ChatPush(context, message)
            PushType.LIVE ->// 离线提醒
                OffLineRemindPush(context, message)
            PushType.IM -> FamilyDetailPush(context, message, PushType.IM)
            // CHAT_ROOM gets a handler only while the app config is not in check mode; otherwise
            // the push is dropped.
            PushType.CHAT_ROOM -> if (!AppConfig.getInstance().isCheckMode)
                CheckModeLivePush(context, message)
            else null
            PushType.OFFLINE_REMIND ->
                FamilyDetailPush(context, message, PushType.OFFLINE_REMIND)
            PushType.URL -> UrlPush(context, message)
            PushType.FAMILY_APPLY ->
                FamilyApplyPush(context, message)
            PushType.FAMILY_DETAIL ->
                ChatRoomPush(context, message)
            else -> null
        }
    }

    fun proceed(context: Context, message: PushMessage) {
        getDelegate(context, message)?.proceed()
    }

    fun clickPush(context: Context, data: PushMessage, isInApp: Boolean) {
        getDelegate(context, data)?.onClickPush(context, data, isInApp)
        // The open is reported to JPush whenever the message carries an id, even if no handler
        // matched its type.
        if (!TextUtils.isEmpty(data.msgId)) {
            JPushInterface.reportNotificationOpened(UIUtils.getContext(), data.msgId)
        }
    }
}
