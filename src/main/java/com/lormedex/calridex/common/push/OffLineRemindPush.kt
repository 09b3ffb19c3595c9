/*
 * Handles one kind of push. proceed shows a system notification, and onClickPush decides where a
 * tap on it leads. The click path first checks whether the tap came while the app was running. It
 * then checks the login state from AppForegroundTracker. That gives four outcomes: an in-app
 * event, a forced return to login, the main chat screen, or the welcome screen.
 */
package com.lormedex.calridex.common.push

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.common.OperationHelper
import com.gj.rong.bean.ClickMessage
import com.gj.rong.utils.EventBus2
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.lormedex.calridex.activities.WelcomeActivity
import com.sudui.jiaoyou.R
import tv.zenlemex.core.log.LogUtils

class OffLineRemindPush(private val context: Context, private val message: PushMessage) : AbsPushDelegate(context, message) {
    private val TAG = "OffLineRemindPush"

    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        LogUtils.d(TAG, "OffLineRemindPush click is in app $isInApp")

        // Inside the app, a logged-in user reaches the message list through an event rather than a
        // new activity.
        if (isInApp) {
            if (AppForegroundTracker.isLogin()) {
                EventBus2.getInstance().post(ClickMessage("messageList"))
            } else {
                LogUtils.d(TAG, "is no login")
                AccountManager.getInstance().setLoggedIn(false)
                // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the user
                // cannot go back into logged-in screens.
                ARouter.getInstance().build("/login/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        } else {
            LogUtils.d(TAG, "app 已退出")
            OperationHelper.build().onEvent("OpenPushUser")
            if (AppForegroundTracker.isLogin()) {

                LogUtils.d(TAG, "isLogin")

                val homeIntent = Intent(context, ChatMainActivity::class.java)
                // NEW_TASK is needed because the context here need not be an Activity.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                homeIntent.putExtra("extra_jump_type", 2)
                context.startActivity(homeIntent)
            } else {
                val intent = Intent(context, WelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun proceed() {
        AppForegroundTracker.showNotification(
                context, createIntent(), message.title, message.content, BitmapFactory.decodeResource(context.resources,
                R.drawable.icon_logo))
    }
}
