package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.sudui.jiaoyou.R

/**
 * One dynamic with its comments: a plain screen with its title; the app only opens it.
 */
class DynamicDetailActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_MOMENT_ID = "momentId"
        const val EXTRA_SHOW_COMMENTS = "showComments"
        const val EXTRA_COMMENT_ID = "commentId"
        const val EXTRA_JUMP_PARAM = "jumpParam"
        const val EXTRA_SHOW_KEYBOARD = "showKeyboard"
        const val EXTRA_FROM_NOTICE = "fromNotice"

        /**
         * momentId, whether to scroll to the comments, the comment to point at, the notice's
         * jump parameter, whether to open the keyboard, whether it comes from a notice.
         */
        @JvmStatic
        fun start(context: Context, momentId: Long, showComments: Boolean, commentId: Long,
                  jumpParam: String?, showKeyboard: Boolean, fromNotice: Boolean) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
                    .putExtra(EXTRA_MOMENT_ID, momentId)
                    .putExtra(EXTRA_SHOW_COMMENTS, showComments)
                    .putExtra(EXTRA_COMMENT_ID, commentId)
                    .putExtra(EXTRA_JUMP_PARAM, jumpParam)
                    .putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard)
                    .putExtra(EXTRA_FROM_NOTICE, fromNotice)
            // Without this flag, startActivity from a non-Activity context throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Uses the same host layout as DynamicActivity.
     */
    override fun getLayoutRes(): Int = R.layout.activity_host_chat

    override fun initWidgets() {
        // Only the title is set; the extras are not read on this screen.
        findViewById<TextView>(R.id.tvHostTitle).setText(R.string.dynamic_detail_title)
    }
}
