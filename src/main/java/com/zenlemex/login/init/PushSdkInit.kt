package com.zenlemex.login.init

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * 推送 SDK 初始化，用户同意隐私协议后由登录页调用
 */
object PushSdkInit {

    fun init(context: Context) {
        // Same call as PushInitializer.init, made only after privacy consent.
        JPushInterface.init(context)
    }
}
