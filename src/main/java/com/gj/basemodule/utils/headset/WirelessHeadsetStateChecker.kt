/*
 * Tracks whether a Bluetooth headset is connected, using two sources that both write isPluginIn
 * and notify the listener. register first asks the headset profile proxy for its current devices,
 * and that answer arrives asynchronously. It then listens for connection-state broadcasts to pick
 * up later changes. Set the listener before calling register, or the initial proxy answer only
 * updates the field and no one is told. unregister must get the same context that register
 * received.
 */
package com.gj.basemodule.utils.headset

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.orhanobut.logger.Logger

/**
 * getDefaultAdapter returns null on devices without Bluetooth, so the proxy query is skipped there.
 */
class WirelessHeadsetStateChecker : IHeadsetStateChecker {

    override var isPluginIn = false

    private var listener: OnHeadsetStateChangeListener? = null

    private val wirelessHeadsetStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                when (it.action) {
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        // The state is read from the adapter's overall headset profile connection
                        // state, not from the intent's extras.
                        val state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET)
                        // A device that is still connecting already counts as plugged in. A
                        // disconnecting state matches neither branch, so the flag stays as it was
                        // and no callback fires.
                        if (BluetoothHeadset.STATE_CONNECTING == state || BluetoothHeadset.STATE_CONNECTED == state) {
                            isPluginIn = true
                            listener?.onHeadsetStateChange(isPluginIn)
                            Logger.d("蓝牙耳机连接状态：$isPluginIn")
                        } else if (BluetoothHeadset.STATE_DISCONNECTED == state) {
                            isPluginIn = false
                            listener?.onHeadsetStateChange(isPluginIn)
                            Logger.d("蓝牙耳机连接状态：$isPluginIn")
                        }
                    }
                }
            }
        }
    }

    override fun register(context: Context) {
        init(context)
        val intentFilter = IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        context.registerReceiver(wirelessHeadsetStateReceiver, intentFilter)
    }

    private fun init(context: Context) {
        // The proxy service callbacks run later, so isPluginIn keeps its old value until
        // onServiceConnected fires.
        BluetoothAdapter.getDefaultAdapter()?.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
            override fun onServiceDisconnected(profile: Int) {
                // Losing the profile service is reported as the headset being unplugged.
                isPluginIn = false
                listener?.onHeadsetStateChange(isPluginIn)
                Logger.d("蓝牙耳机连接状态：$isPluginIn")
            }

            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                proxy?.also {
                    // One or more connected headset devices gives true, and zero gives false; a
                    // null proxy leaves the flag unchanged.
                    isPluginIn = it.connectedDevices.size > 0
                    listener?.onHeadsetStateChange(isPluginIn)
                    Logger.d("蓝牙耳机连接状态：$isPluginIn")
                }
            }

        }, BluetoothProfile.HEADSET)
    }

    override fun unregister(context: Context) {
        // Android throws IllegalArgumentException if the receiver was never registered on this
        // context.
        context.unregisterReceiver(wirelessHeadsetStateReceiver)
    }

    override fun setOnHeadsetStateChangeListener(listener: OnHeadsetStateChangeListener) {
        // Replaces any earlier listener, so only the latest one receives updates.
        this.listener = listener
    }
}
