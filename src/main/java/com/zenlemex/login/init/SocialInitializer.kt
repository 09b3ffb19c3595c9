package com.zenlemex.login.init

import android.content.Context
import com.umeng.socialize.UMShareAPI

/**
 * 分享 SDK 初始化
 */
object SocialInitializer {

    fun init(context: Context) {
        UMShareAPI.get(context)
    }
}
