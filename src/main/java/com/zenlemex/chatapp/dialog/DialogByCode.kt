/*
 * Turns a numeric result code into a follow-up prompt. 50203 opens a pay dialog and 60003 opens an
 * auth dialog chosen by check mode. 50202, 50213, 50214 and 50215 share one two-button dialog,
 * whose message, button text and click target come from three separate when blocks keyed on the
 * same code. A null code or any other code shows nothing.
 */
package com.zenlemex.chatapp.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.ui.dialog.DialogBuilder
import com.gj.basemodule.utils.ResourceUtil
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity
import com.zenlemex.chatapp.mine.setting.ChargeSettingActivity
import com.zenlemex.chatpay.common.ui.PayDialogHelper
import com.sudui.jiaoyou.R

class DialogByCode {
    companion object {
        /**
         * The first when sorts codes into ones that are handled at once and ones that fall
         * through. Codes that fall through must appear in all three later when blocks.
         */
        fun showDialog(code: Int?, mActivity: Context) {
            if (code == null) return
            when (code) {
                // Empty branches are kept so the code is not caught by else and reaches the shared
                // dialog below.
                50202 //audit avatar 未通过
                -> {
                }
                50203 -> {
                    val payDialogHelper = PayDialogHelper()
                    // The context is cast for this code, so the caller must pass a
                    // BaseMFragmentActivity here or the cast throws.
                    payDialogHelper.show(mActivity as BaseMFragmentActivity, 2)
                    return
                }
                50214
                -> {
                }
                50215
                -> {
                }
                50213 /*未开启视频通话 */
                -> {

                }
                // There is no return in this branch. 60003 still ends with no generic dialog,
                // because the content when sends it to else -> return.
                60003 -> if (AppConfig.getInstance().isCheckMode) {
                    AuthDialogHelper.showCheckModeDialog(mActivity)
                } else
                    AuthDialogHelper.showDefaultDialog(mActivity)
                else -> return
            }
            var content = ""
            // Only the four shared-dialog codes get a message. Adding a code here without adding
            // it above has no effect, because the first when already returned.
            content = when (code) {
                50213 -> ResourceUtil.getString(R.string.open_video_call_before_operate)
                50214 -> ResourceUtil.getString(R.string.real_auth_before_operate)
                50215 -> ResourceUtil.getString(R.string.video_pass_before_operate)
                50202 -> ResourceUtil.getString(R.string.audit_avatar_before_operate1)
                else -> return
            }
            var btn = ""
            btn = when (code) {
                50213 -> ResourceUtil.getString(R.string.go_open)
                50214 -> ResourceUtil.getString(R.string.go_person_auth)
                50215 -> ResourceUtil.getString(R.string.upload_now)
                50202 -> ResourceUtil.getString(R.string.upload_now)
                else -> ""
            }

            // The negative button only closes the dialog. Back cancels it, but a touch outside
            // does not.
            DialogBuilder.NormalDialogBuilder(mActivity)
                    .setMessage(content).setNegativeText(R.string.give_up).setPositiveText(btn).setCancelable(true)
                    .setCanceledOnTouchOutside(false).setPositiveClickListener(View.OnClickListener {
                        // Each code opens the screen that matches the message chosen above.
                        when (code) {
                            50213 -> ContextCompat.startActivity(mActivity, Intent(mActivity, ChargeSettingActivity::class.java), null)
                            50214 -> ARouter.getInstance().build("/chat/RealVerifyActivity").navigation()
                            50215 -> VideoDateSettingActivity.start(mActivity)
                            50202 -> EditUserInfoActivity.start(mActivity)
                        }
                    }).build().show()
        }
    }


}
