package com.gj.rong.event

/** Posted on the RxBus once a family chat room is joined: the join result's welcome data. */
class RoomJoinEvent(val params: Map<String, String>)
