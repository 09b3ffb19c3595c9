package com.lormedex.calridex.teenmode.activity

import android.os.Bundle
import android.widget.TextView
import com.calridex.videolive.R
import com.lormedex.calridex.base.BaseFragmentActivity
import com.lormedex.calridex.teenmode.fragment.AntiAddictionFragment
import com.lormedex.calridex.teenmode.fragment.TeenModeFragment

/**
 * Route /teen/teen_mode_activity: the teen-mode page opened in place of the live page; with
 * "into_anti_addiction" it shows the curfew lock between 22:00 and 06:00.
 */
class TeenModeActivity : BaseFragmentActivity() {

    override fun getLayoutRes() = R.layout.activity_host_chat

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvHostTitle).setText(R.string.teen_mode_on)
        // On recreation the fragment manager restores the fragment already added, and adding again
        // would stack a second one.
        if (savedInstanceState != null) return
        val hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
        // Uses the device's local hour, 0 to 23: 22:00 to 05:59 counts as curfew, 21:59 and 06:00
        // do not. Without the extra, the plain page shows at any hour.
        val curfew = intent.getBooleanExtra("into_anti_addiction", false) && (hour >= 22 || hour < 6)
        supportFragmentManager.beginTransaction()
            .add(R.id.flHostContent, if (curfew) AntiAddictionFragment() else TeenModeFragment())
            .commit()
    }
}
