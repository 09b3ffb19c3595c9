/*
 * Shows the developer options screen, which closes unless the companion flag is set. It has two
 * switches that start from NetworkDebugConfig's encryption and capture settings, and each toggle
 * is written straight back to that config with a toast confirming the new state.
 */
package com.zenlemex.chatapp.mine.setting

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lormedex.calridex.common.ActivityUtils
import com.gj.basemodule.base.BaseMFragmentActivity
import com.sobot.chat.utils.ToastUtil
import com.sudui.jiaoyou.R
import tv.zenlemex.core.network.debug.NetworkDebugConfig

class SettingDevActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting_dev
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private lateinit var encryptSwitch: SwitchCompat
    private lateinit var captureSwitch: SwitchCompat

    override fun initWidgets() {
        // finish() only asks the activity to close; the rest of this method still runs, so the
        // views are bound even when the flag is false.
        if (!hasShowPswDialog) {
            finish()
        }

        ActivityUtils.applyStyle(this)

        encryptSwitch = findViewById(R.id.switch_network_encrypt)
        captureSwitch = findViewById(R.id.switch_packet_capture)
        var view : TextView = findViewById(com.sobot.chat.R.id.tvTitle)
        view.text = "开发者选项"

        // The switches start from the stored config; if listeners were already attached, these
        // assignments would fire them and show toasts.
        encryptSwitch.isChecked = NetworkDebugConfig.isEncryptEnabled()
        captureSwitch.isChecked = NetworkDebugConfig.isCaptureEnabled()
    }

    override fun setEventsListeners() {
        // Each change is saved at once, with no confirm or undo step.
        encryptSwitch.setOnCheckedChangeListener { _, isChecked ->
            NetworkDebugConfig.setEncryptEnabled(isChecked)
            ToastUtil.showCustomToast(this, if (isChecked) "接口加密已开启" else "接口加密已关闭")
        }
        captureSwitch.setOnCheckedChangeListener { _, isChecked ->
            NetworkDebugConfig.setCaptureEnabled(isChecked)
            ToastUtil.showCustomToast(this, if(isChecked) "代理功能已开启" else "代理功能已关闭")
        }
        var rlBack: RelativeLayout = findViewById(R.id.rlBack)
        rlBack.setOnClickListener { finish() }
    }

    companion object {
        /**
         * This is read once, when the companion first loads; because it is a var, later reads
         * return whatever was last assigned, not a fresh config value.
         */
        var hasShowPswDialog = NetworkDebugConfig.isDebugEnabled()
    }

}
