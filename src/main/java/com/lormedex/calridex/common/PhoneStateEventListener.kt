package com.lormedex.calridex.common

/**
 * 来电状态回调
 */
interface PhoneStateEventListener {
    /**
     * Implementers get every call state change; none has a default body.
     */
    fun onCallAnswered()
    fun onRinging()
    fun onHangUp()
}
