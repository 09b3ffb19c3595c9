package com.lormedex.calridex.common.push

/**
 * 推送开启引导配置：关闭后主页不再提示打开通知权限
 */
class PushGuideConfig private constructor() {
    companion object {
        /**
         * Volatile, so a change made on one thread is seen by the main page on another.
         */
        @Volatile
        var isEnabled: Boolean = true
    }
}
