/*
 * Event carrying a call type, which defaults to -1 when omitted.
 */
package com.gj.rong.event

class OnJumpToCallBackEvent @JvmOverloads constructor(val callType: Int = -1)
