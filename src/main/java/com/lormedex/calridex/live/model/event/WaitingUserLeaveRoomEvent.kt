package com.lormedex.calridex.live.model.event

/**
 * 用户下麦到观众席后离开房间
 */
class WaitingUserLeaveRoomEvent(var rid:String)
