package com.gj.rong.event

/** A hidden room message from another user, its fields as a map. */
class RoomHideMessageEvent(val params: Map<String, String>)
