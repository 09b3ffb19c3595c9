package com.zenlemex.login.init

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * 推送 SDK 初始化
 */
object PushInitializer {

    fun init(context: Context) {
        // Passes the given context unchanged, unlike the verify SDK initializers.
        JPushInterface.init(context)
    }
}
