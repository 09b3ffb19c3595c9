package com.zenlemex.login.init

import android.content.Context
import com.umeng.socialize.UMShareAPI

/**
 * 第三方授权登录 SDK 初始化，用户同意隐私协议后由登录页调用
 */
object OAuthSdkInit {

    fun init(context: Context) {
        // Same call as LoginSdkInitializer.init; the returned instance is discarded.
        UMShareAPI.get(context)
    }
}
