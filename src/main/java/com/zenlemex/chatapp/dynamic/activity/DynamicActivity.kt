package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.sudui.jiaoyou.R

/**
 * A user's dynamics (extras "uid" and "momentId"): a plain screen with its title; the app only opens it.
 */
class DynamicActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_UID = "uid"
        const val EXTRA_MOMENT_ID = "momentId"

        @JvmStatic
        fun start(context: Context, uid: String?, momentId: String?) {
            // Either extra may be null.
            val intent = Intent(context, DynamicActivity::class.java)
                    .putExtra(EXTRA_UID, uid)
                    .putExtra(EXTRA_MOMENT_ID, momentId)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shares the plain host layout with DynamicDetailActivity; only the title differs.
     */
    override fun getLayoutRes(): Int = R.layout.activity_host_chat

    override fun initWidgets() {
        // The shared layout must contain tvHostTitle, or findViewById returns null here.
        findViewById<TextView>(R.id.tvHostTitle).setText(R.string.dynamic_list_title)
    }
}
