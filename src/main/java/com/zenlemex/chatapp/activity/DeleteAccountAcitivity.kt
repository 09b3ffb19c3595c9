/*
 * Holds the delete-account button inert behind a countdown, then lets it open the verification
 * screen. A java.util.Timer ticks each second on its own thread, decrements the shared counter and
 * posts button updates through mHandler. At zero it restyles the button, cancels itself and
 * attaches the click listener. onDestroy cancels the timer so ticks stop after the screen closes.
 */
package com.zenlemex.chatapp.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.ViewIds
import com.sudui.jiaoyou.R
import java.util.Timer
import java.util.TimerTask

class DeleteAccountAcitivity : BaseMFragmentActivity() {

    var number = 15
    lateinit var timer: Timer

    companion object {
        @JvmStatic
        fun actionStart(context: Context){
            val intent = Intent(context, DeleteAccountAcitivity::class.java)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if(context is Application){
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_delete_account;
    }

    override fun initWidgets() {
        findViewById<TextView>(ViewIds.BannerIds.tvTitle).setText(R.string.delete_account)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(ViewIds.BannerIds.rlBack).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val button = findViewById<Button>(ViewIds.BannerIds.btnDeleteAccount)
        button.isClickable = false
        timer = Timer()
        // Counts down once per second before the delete button becomes usable
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The decrement comes before the post, so the zero-delay first tick already shows
                // 14s. number reaches 0 on the fifteenth tick, about 14 seconds in.
                number--
                mHandler.post(Runnable {
                    if (number <= 0) {
                        button?.setBackgroundResource(R.drawable.btn_delete_account)
                        button?.setText(getString(R.string.delete_account))
                        timer.cancel();
                        // Setting a listener also makes the button clickable again, which undoes
                        // the earlier isClickable = false.
                        button?.setOnClickListener {
                            VerifyDeleteAccountActivity.actionStart(this@DeleteAccountAcitivity)
                        }
                    } else {
                        button?.setText(getString(R.string.delete_account) + "(" + number + "s)");
                    }
                })
            }
        }, 0, 1000)
    }
}
