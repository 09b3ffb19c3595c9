package com.zenlemex.login.init

import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * 统计 SDK 初始化，用户同意隐私协议后由登录页调用。本构建没有统计的 app key，
 * 只做不上报数据的预初始化
 */
object StatisticsSdkInit {

    fun init(context: Context) {
        // Only preInit runs, with channel "official"; UMConfigure.init is never called here.
        UMConfigure.preInit(context, "", "official")
    }
}
