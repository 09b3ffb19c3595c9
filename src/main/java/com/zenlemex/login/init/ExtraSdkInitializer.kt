package com.zenlemex.login.init

import android.content.Context
import com.gj.effect.loader.SoLoader

/**
 * 其它 SDK 初始化：预先加载特效库
 */
object ExtraSdkInitializer {

    fun init(context: Context) {
        // The context goes unused; loadSo gets null for both arguments.
        SoLoader.getInstance().loadSo(null, null)
    }
}
