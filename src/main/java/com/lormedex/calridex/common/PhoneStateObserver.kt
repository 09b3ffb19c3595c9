/*
 * Turns telephony call-state changes into PhoneStateEventListener calls: off-hook to
 * onCallAnswered, ringing to onRinging, and idle to onHangUp only after a ring. register and
 * unregister attach this listener through the system TelephonyManager.
 */
package com.lormedex.calridex.common

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import tv.zenlemex.core.util.UIUtils

class PhoneStateObserver(listener: PhoneStateEventListener) {
    /**
     * Set on ringing so that an IDLE with no ring before it does not report a hang-up.
     */
    private var hostHasBeenCalled = false

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                // Off-hook leaves the flag alone, so the later IDLE still reports the hang-up of a
                // call that rang.
                TelephonyManager.CALL_STATE_OFFHOOK -> listener.onCallAnswered() //接电话
                TelephonyManager.CALL_STATE_RINGING -> {
                    hostHasBeenCalled = true
                    listener.onRinging()  //响铃
                }
                TelephonyManager.CALL_STATE_IDLE -> if (hostHasBeenCalled) {
                    hostHasBeenCalled = false
                    listener.onHangUp()  //挂机
                }
            }
        }
    }

    fun register() {
        val telephonyManager = UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    fun unregister() {
        val telephonyManager = UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The flag is not reset, so a ring seen before unregistering can still yield onHangUp
        // after registering again.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

}
