/*
 * Picks a random message from one of two configured sources and passes it to a caller-supplied
 * callback. If the callback returns true, the server is told the message was sent. Watch messages
 * are delayed on the given Handler by the configured number of minutes, while love messages go out
 * at once. If the matching field is null or empty when a generate call runs, nothing happens.
 */
package com.lormedex.calridex.live.ui

import android.os.Handler
import com.lormedex.calridex.live.api.LiveBoxApi
import com.lormedex.calridex.live.model.UserWatchMsg
import com.gj.basemodule.api.FileSubscriber
import kotlin.random.Random

/**
 * // Desc: 自动发言
 */
class AutoMessageSender(private val handler: Handler) {
    // 定时发言
    var userWatchMsg: UserWatchMsg? = null

    // 控心消息
    var loveMsgList: List<String>? = null

    fun generateWatchMsg(roomId: String?, block: (String) -> Boolean) {
        userWatchMsg?.let {
            // If there are no watch messages, or the list is empty, nothing is posted.
            var msg = it.msg?.randomOrNull(Random) ?: return
            // The message is chosen now, when the task is scheduled, not when the task runs.
            handler.postDelayed({
                if (block(msg)) {
                    // The flag false marks this as a watch message rather than a love message.
                    markMsgSended(roomId, false)
                }
            }, it.minute * 60 * 1000L)
        }
    }

    fun generateLoveMsg(roomId: String?, block: (String) -> Boolean) {
        loveMsgList?.let {
            // An empty list returns here, and a null list is skipped by the let above.
            val msg = it.randomOrNull(Random) ?: return
            if (block(msg)) {
                markMsgSended(roomId, true)
            }
        }
    }

    // 通知服务器已经发送这条信息
    private fun markMsgSended(roomId: String?, isLove: Boolean) {
		// With a null room id the callback has already run, but no server report is made.
		val id = roomId?:return
        LiveBoxApi.getInstance().markMsgSended(id, isLove).subscribe(FileSubscriber())
    }
}
