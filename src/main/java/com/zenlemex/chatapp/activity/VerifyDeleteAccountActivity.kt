package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.model.UserInfoConfig
import com.sudui.jiaoyou.R
import com.zenlemex.login.LoginHelper
import tv.zenlemex.core.util.AppContextUtil

/**
 * The last step of deleting the account: an SMS code to the account's phone (sendLockSms), then
 * logOff with it; the server removes the account and the app logs out to the login page.
 */
class VerifyDeleteAccountActivity : BaseMFragmentActivity() {

    companion object {
        @JvmStatic
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, VerifyDeleteAccountActivity::class.java))
        }
    }

    override fun getLayoutRes() = R.layout.activity_verify_delete_account

    override fun setEventsListeners() {
        findViewById<android.view.View>(R.id.tvSendDeleteCode).setOnClickListener {
            // The request has an empty body. Every tap sends a new request, with no cooldown on
            // this screen.
            ApiManager.getInstance().post(ApiUrls.sendLockSms, HashMap())
                .subscribe({ AppContextUtil.showToast(R.string.send_code) }, { AppContextUtil.showToastText(it.message) })
        }
        findViewById<android.view.View>(R.id.btnConfirmDelete).setOnClickListener {
            val code = findViewById<EditText>(R.id.etDeleteCode).text.toString()
            // The code goes as typed, empty or not, and the server decides whether it is valid.
            ApiManager.getInstance().post(ApiUrls.logOff, hashMapOf("code" to code))
                .subscribe({ logout() }, { AppContextUtil.showToastText(it.cause?.message ?: it.message) })
        }
    }

    private fun logout() {
        // Local login state is cleared before the login page opens.
        UserInfoConfig.logout()
        AccountManager.getInstance().setLoggedIn(false)
        LoginHelper.startLogin(this, true, true)
    }
}
