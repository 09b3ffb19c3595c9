/*
 * Handles a tap on a system push notification: both onCreate and onNewIntent run handleOpenPush,
 * so a reused instance also handles the new tap. The payload string is parsed on an io thread into
 * a PushMessage, and the open is reported to JPush. Back on the main thread the message goes to
 * PushDispatcher together with the foreground flag. The activity finishes once the stream
 * completes or fails.
 */
package com.lormedex.calridex.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.lormedex.calridex.common.push.AppForegroundTracker
import com.lormedex.calridex.common.push.PushDispatcher
import com.lormedex.calridex.common.push.PushMessage
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.GsonUtil

/**
 * 点击推送 跳转页面
 */
class SystemPushJumpActivity : Activity() {

    /**
     * JSON keys read from the notification payload; rom_type holds an int that is later narrowed
     * to a Byte.
     */
    companion object {

        private const val KEY_MSG_ID = "msg_id"
        private const val KEY_WITH_PUSH_SDK = "rom_type"
        private const val KEY_TITLE = "n_title"
        private const val KEY_CONTENT = "n_content"
        private const val KEY_EXTRAS = "n_extras"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleOpenPush()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleOpenPush()
    }

    @SuppressLint("AutoDispose")
    private fun handleOpenPush() {

        // Read before any async work starts, so the flag reflects the app state at tap time rather
        // than after parsing.
        val isInApp = AppForegroundTracker.isForeground
        LogUtils.log("SystemPushJumpActivity", "点击系统推送，isInApp: $isInApp", true)

        // The intent data URI takes precedence; the "JMessageExtra" string extra is only consulted
        // when there is no URI or it is empty.
        var data: String? = intent.data?.toString()
        if (data.isNullOrEmpty()) {
            data = intent.extras?.getString("JMessageExtra")
        }

        // Nothing is parsed or dispatched without a payload.
        if (data.isNullOrEmpty()) {
            return
        }

        // map runs on the io scheduler, so JSON parsing and the JPush report stay off the main
        // thread; a malformed payload makes JSONObject throw, and that reaches onError.
        val observable = Observable.just(data!!).map { parsePushMessage(it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : Observer<PushMessage> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(it: PushMessage) {
                deliverPushClick(it)
            }

            private fun deliverPushClick(it: PushMessage) {
                LogUtils.d("SystemPushJumpActivity", "click push, type is : ${it.type}")
                LogUtils.d("SystemPushJumpActivity", "click push, PushMessage is : ${it.toString()}")
                val pushDispatcher = PushDispatcher()
                // 是否在app内部处于活跃状态（不是未启动或切换到后台）
                pushDispatcher.clickPush(this@SystemPushJumpActivity, it, isInApp)
                // Zero for both animation resources suppresses the window transition animation.
                overridePendingTransition(0, 0)
            }

            override fun onError(e: Throwable) {
                finish()
                android.util.Log.w("SystemPushJumpActivity", e)
            }

            // Observable.just emits one item and then completes, so this runs right after the
            // single dispatch.
            override fun onComplete() {
                finish()
            }
        })
    }

    private fun parsePushMessage(it: String): PushMessage {
        val json = JSONObject(it)
        val msgId = json.optString(SystemPushJumpActivity.KEY_MSG_ID)
        // optInt returns 0 when the key is missing; toByte keeps the low 8 bits, so 0..127 pass
        // unchanged.
        val romType = json.optInt(SystemPushJumpActivity.KEY_WITH_PUSH_SDK).toByte()
        val title = json.optString(SystemPushJumpActivity.KEY_TITLE)
        val content = json.optString(SystemPushJumpActivity.KEY_CONTENT)
        val extras = json.optString(SystemPushJumpActivity.KEY_EXTRAS)
        // The notification body is a JSON string under n_extras, deserialized by Gson; title and
        // content come from separate keys.
        val pushMessage = GsonUtil.getInstance().fromJson(extras, PushMessage::class.java)
        // 点击省略了 title 和 content 需要回传一下
        pushMessage.notificationTitle = title
        pushMessage.notificationContent = content
        JPushInterface.reportNotificationOpened(this@SystemPushJumpActivity.applicationContext,
                msgId, romType)
        return pushMessage
    }

    private fun getPushSDKName(whichPushSDK: Byte): String {
        var name = "jpush"
        when (whichPushSDK.toInt()) {
            0 -> name = "jpush"
            1 -> name = "xiaomi"
            2 -> name = "huawei"
            3 -> name = "meizu"
            4 -> name = "oppo"
            8 -> name = "fcm"
        }

        return name
    }
}
