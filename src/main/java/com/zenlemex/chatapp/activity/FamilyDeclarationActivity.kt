package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.sudui.jiaoyou.R

/**
 * A family's announcement (extra "fid"): a plain screen with its title; the app only opens it.
 */
class FamilyDeclarationActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_FID = "fid"

        @JvmStatic
        fun start(context: Context, fid: String?) {
            // A null fid is put in as it is. initWidgets never reads the extra.
            val intent = Intent(context, FamilyDeclarationActivity::class.java).putExtra(EXTRA_FID, fid)
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_host_chat

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvHostTitle).setText(R.string.family_declaration_title)
    }
}
