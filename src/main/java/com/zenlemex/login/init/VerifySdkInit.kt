package com.zenlemex.login.init

import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface

/**
 * 一键登录 SDK 初始化，用户同意隐私协议后由登录页调用
 */
object VerifySdkInit {

    fun init(context: Context) {
        // Same call as LoginModuleInitializer.init; it uses the application context.
        JVerificationInterface.init(context.applicationContext)
    }
}
