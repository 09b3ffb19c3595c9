/*
 * Refreshes the unread count and posts a RemoveGroupMsgEvent once a group conversation removal
 * succeeds; errors are ignored.
 */
package com.gj.rong.room

import com.gj.rong.RongCloudDelegate
import com.gj.rong.event.RemoveGroupMsgEvent
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

class RemoveGroupMsgCallback : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(b: Boolean?) {
        RongCloudDelegate.getInstance().refreshUnreadCount()
        EventBus.getDefault().post(RemoveGroupMsgEvent())
    }

    override fun onError(e: RongIMClient.ErrorCode?) {}
}
