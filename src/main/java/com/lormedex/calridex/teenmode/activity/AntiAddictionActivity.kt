/*
 * Shows a blocking screen that closes itself at the next 6:00, or earlier when the user types the
 * teen-mode password or presses back. onStart schedules a delayed close message on a handler that
 * reaches the activity only through a weak reference. afterTextChanged compares each
 * four-character entry with the password held by AccountManager.
 */
package com.lormedex.calridex.teenmode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.base.BaseFragmentActivity
import com.calridex.videolive.R
import com.gj.basemodule.cache.AccountManager
import kotlinx.android.synthetic.main.activity_anti_addiction.*
import tv.zenlemex.core.util.AppContextUtil
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 *   “健康使用系统”弹窗界面
 */
class AntiAddictionActivity : BaseFragmentActivity(), TextWatcher {

    /**
     * Assigned in initData. onStart reads it, so it must be set by then or the lateinit access
     * throws.
     */
    private lateinit var mAnitAddictionHandler: AntiAddictionHandler


    companion object {
        /**弹窗关闭的msgwhat*/
        const val MESSAGE_CLOSE = 3

        /**
         *  以startActivityForResult方式启动弹窗界面
         *  @param context 发起启动的Activity
         */
        fun actionStartForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(context, AntiAddictionActivity::class.java),
                requestCode
            )
        }

        /**防止内存泄露的Handler*/
        private class AntiAddictionHandler(antiAddictionActivity: AntiAddictionActivity) :
            Handler() {
            /**
             * A weak reference lets a still-pending delayed message not keep a finished activity
             * in memory. get() yields null once the activity has been collected.
             */
            val reference = WeakReference<AntiAddictionActivity>(antiAddictionActivity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val anti = reference.get()
                // If the activity is already gone, the message is simply dropped.
                if (anti != null) {
                    //关闭弹窗
                    if (msg.what == MESSAGE_CLOSE) {
                        anti.closeSelf()
                    }
                }
            }
        }
    }

    override fun setEventsListeners() {
        tvService.setOnClickListener {
            RoomNavigator.openServiceActivity(mActivity)
        }
        etPassWord.addTextChangedListener(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_anti_addiction
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAnitAddictionHandler = AntiAddictionHandler(this)
    }

    override fun initWidgets() {

    }

    override fun onStart() {
        super.onStart()
        // Clearing any earlier close message first keeps only one pending, for example when the
        // screen restarts after returning from the service screen.
        mAnitAddictionHandler.removeMessages(MESSAGE_CLOSE)
        mAnitAddictionHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE, getDelayTimeToClose())
    }

    override fun onDestroy() {
        super.onDestroy()
        etPassWord.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        // Checks only when exactly four characters are entered. Shorter or longer input is ignored
        // without feedback.
        if (s.length != 4) {
            return
        }
        // A wrong entry only toasts. The screen stays open and the field is not cleared here.
        if (s.toString() != AccountManager.getInstance().teenModePassword) {
            AppContextUtil.showToast(R.string.wrong_password)

        } else {
            closeSelf()
        }
    }

    private fun closeSelf(){
        finish()
    }


    /**
     * Back reports RESULT_OK to the caller of actionStartForResult. The password match and the
     * timed close finish without setting any result.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     *  获取弹窗自动关闭的时间
     */
    private fun getDelayTimeToClose(): Long {
        // Targets the next 6:00:00 local time. At 22:30 on day 100 the hour is at least 6, so day
        // becomes 101 and the delay is about 7.5 hours. At 03:00 the target stays today at 6:00,
        // about 3 hours away.
        val calendar = Calendar.getInstance()
        var day = calendar.get(Calendar.DAY_OF_YEAR)
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 6) {
            // 当前时间不早于6点,则取第二天的6点
            day += 1
            // Calendar is lenient by default, so a day past the year's last one rolls over into
            // the next year.
            calendar.set(Calendar.DAY_OF_YEAR, day)
        }
        calendar.set(Calendar.HOUR_OF_DAY, 6)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        val endTime = calendar.timeInMillis
        return endTime - System.currentTimeMillis()
    }
}
