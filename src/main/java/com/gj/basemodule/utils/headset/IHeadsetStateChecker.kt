package com.gj.basemodule.utils.headset

import android.content.Context

/** Watches whether a (wired or Bluetooth) headset is connected. */
interface IHeadsetStateChecker {
    /**
     * True while a headset is connected, as this checker last saw it.
     */
    val isPluginIn: Boolean
    fun register(context: Context)
    fun unregister(context: Context)
    fun setOnHeadsetStateChangeListener(listener: OnHeadsetStateChangeListener)
}

interface OnHeadsetStateChangeListener {
    /**
     * isPluginIn is the new state, true when a headset has just been connected.
     */
    fun onHeadsetStateChange(isPluginIn: Boolean)
}
