package com.zenlemex.login.init

import android.content.Context
import com.umeng.socialize.UMShareAPI

/**
 * 第三方登录 SDK 初始化
 */
object LoginSdkInitializer {

    fun init(context: Context) {
        // Only the call matters; the returned UMShareAPI instance is not kept.
        UMShareAPI.get(context)
    }
}
