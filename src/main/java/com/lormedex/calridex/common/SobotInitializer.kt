/*
 * Starts the Sobot chat SDK once; the flag is set before the SDK call, so later calls return
 * immediately.
 */
package com.lormedex.calridex.common

import android.content.Context
import com.sobot.chat.ZCSobotApi

/**
 * 智齿客服 SDK 初始化，只执行一次
 */
object SobotInitializer {

    private var isInit = false

    fun init(context: Context) {
        if (isInit) return
        isInit = true
        ZCSobotApi.initSobotSDK(context, "YOUR_SOBOT_APP_KEY", "")
    }
}
