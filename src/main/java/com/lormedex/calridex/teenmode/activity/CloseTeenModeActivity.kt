/*
 * Lets the user turn teen mode off by typing its four-character password. Each edit reaches
 * afterTextChanged. A match clears the flag in AccountManager, posts a TeenModeEvent on the
 * default EventBus so subscribers can refresh, and closes the screen, while a mismatch only shows
 * a toast.
 */
package com.lormedex.calridex.teenmode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.base.BaseFragmentActivity
import com.lormedex.calridex.teenmode.model.TeenModeEvent
import com.calridex.videolive.R
import com.gj.basemodule.cache.AccountManager
import kotlinx.android.synthetic.main.activity_close_teen_mode.*
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppContextUtil

/**
 *  关闭青少年模式
 */
class CloseTeenModeActivity : BaseFragmentActivity(), TextWatcher {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, CloseTeenModeActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun setEventsListeners() {
        rlBack.setOnClickListener {
            finish()
        }
        etPassWord.addTextChangedListener(this)
        tvService.setOnClickListener {
            go2ServiceActivity()
        }
    }

    /** 进入客服
     */
    private fun go2ServiceActivity() {
        RoomNavigator.openServiceActivity(mActivity )
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_close_teen_mode
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initWidgets() {
       // Focus is requested in a posted runnable so it runs after the view is attached and laid
       // out.
       etPassWord.post { //弹出键盘
            etPassWord.requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity as watcher so text changes no longer reach it once the screen is
        // destroyed.
        etPassWord.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        // Nothing happens until exactly four characters are present, so partial entries never
        // trigger the wrong-password toast.
        if (s.length != 4) {
            return
        }

        if (s.toString() != AccountManager.getInstance().teenModePassword) {
            AppContextUtil.showToast(R.string.wrong_password)
        } else {
            //关闭青少年密码
            closeTeenMode()
        }
    }

    /**
     * The flag is cleared before the event is posted, so any subscriber reading AccountManager
     * when handling the event already sees teen mode off.
     */
    private fun closeTeenMode() {
        //关闭
        AccountManager.getInstance().setTeenModeEnabled(false)
        //发送广播，刷新青少年模式变化
        EventBus.getDefault().post(TeenModeEvent(1001))
        finish()
    }
}
