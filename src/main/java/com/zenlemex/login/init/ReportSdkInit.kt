package com.zenlemex.login.init

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

/**
 * 崩溃上报 SDK 初始化，用户同意隐私协议后由登录页调用
 */
object ReportSdkInit {

    fun init(context: Context) {
        // false turns Bugly debug mode off; the application context avoids holding an Activity.
        CrashReport.initCrashReport(context.applicationContext, "YOUR_BUGLY_APP_ID", false)
    }
}
