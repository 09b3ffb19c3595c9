package com.lormedex.calridex.live.model.event

/**
 * 用户切换房间
 */
class UserSwitchRoomEvent(var rid:String)
