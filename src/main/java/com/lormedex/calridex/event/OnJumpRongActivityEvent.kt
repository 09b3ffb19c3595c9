/*
 * Mutable holder of call parameters; every field can be reassigned after construction.
 */
package com.lormedex.calridex.event

/**
 *  跳转到融云的界面
 */
class OnJumpRongActivityEvent {
    var isShowCancelDialog: Boolean = false
    var fromUid: String = ""
    var callTime: String = ""
    var callType = 0
    /**
     * Not a constructor parameter, so it stays false unless assigned afterwards.
     */
    var isDating: Boolean = false


    constructor(isShowCancelDialog: Boolean, fromUid: String, callTime: String, callType: Int) {
        this.isShowCancelDialog = isShowCancelDialog
        this.fromUid = fromUid
        this.callTime = callTime
        this.callType = callType
    }

}
