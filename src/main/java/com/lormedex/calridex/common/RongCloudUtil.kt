/*
 * Initialises RongCloudDelegate once, only in the app's main process or the "io.rong.push"
 * process.
 */
package com.lormedex.calridex.common

import android.content.Context
import com.gj.basemodule.utils.ProcessUtils
import com.gj.rong.RongCloudDelegate

object RongCloudUtil {
    /**
     * Set only when initialisation runs, so other processes re-check the process name on every
     * call.
     */
    private var isInit = false

    fun init(context: Context) {
        if (isInit) {
            return
        }
        // A process named after the package is the main process.
        if (context.applicationInfo.packageName == ProcessUtils.getProcessName(context.applicationContext) ||
                "io.rong.push" == ProcessUtils.getProcessName(context.applicationContext)) {
            isInit = true
            RongCloudDelegate.getInstance().init(context)
        }
    }
}
