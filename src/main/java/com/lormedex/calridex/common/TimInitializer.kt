/*
 * Starts the IM SDK through TimManager with sdkAppId, once; the flag is set first, so later calls
 * return immediately.
 */
package com.lormedex.calridex.common

import android.content.Context
import com.gj.im.TimManager

/**
 * 腾讯 IM SDK 初始化，只执行一次
 */
object TimInitializer {

    private val sdkAppId = 0
    private var isInit = false

    fun init(context: Context) {
        if (isInit) return
        isInit = true
        TimManager.init(context, sdkAppId)
    }
}
