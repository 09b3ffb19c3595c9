/*
 * Tracks whether a wired headset is plugged in by listening for headset-plug broadcasts.
 * isPluginIn stays false until register has been called and the first broadcast arrives. Each
 * broadcast refreshes the flag and then notifies the listener, if one is set. unregister must get
 * the same context that was passed to register.
 */
package com.gj.basemodule.utils.headset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.orhanobut.logger.Logger
import com.lormedex.calridex.common.player.VideoPlayer

class WiredHeadsetStateChecker : IHeadsetStateChecker {

    override var isPluginIn = false

    private var listener: OnHeadsetStateChangeListener? = null

    private val wiredHeadsetStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                when (it.action) {
                    Intent.ACTION_HEADSET_PLUG -> {
                        // The new state comes from VideoPlayer.isWiredHeadsetOn(), not from the
                        // broadcast's extras.
                        isPluginIn = VideoPlayer.isWiredHeadsetOn()
                        // With no listener set, only isPluginIn is updated.
                        listener?.onHeadsetStateChange(isPluginIn)
                        Logger.d("有线耳机连接状态：$isPluginIn")
                    }
                }
            }
        }
    }

    override fun register(context: Context) {
        val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        context.registerReceiver(wiredHeadsetStateReceiver, intentFilter)
    }

    override fun unregister(context: Context) {
        // Android throws IllegalArgumentException if this receiver was never registered on this
        // context.
        context.unregisterReceiver(wiredHeadsetStateReceiver)
    }

    override fun setOnHeadsetStateChangeListener(listener: OnHeadsetStateChangeListener) {
        // Replaces any earlier listener, so only one is notified.
        this.listener = listener
    }
}
