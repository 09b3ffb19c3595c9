package com.zenlemex.login.init

import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface

/**
 * 登录模块初始化：preInit 不需要隐私授权，init 在授权之后执行
 */
object LoginModuleInitializer {

    /**
     * Only turns debug mode off, so per the class rule it runs before consent.
     */
    fun preInit(context: Context) {
        JVerificationInterface.setDebugMode(false)
    }

    fun init(context: Context) {
        // The application context keeps the SDK from holding the caller's Activity.
        JVerificationInterface.init(context.applicationContext)
    }
}
