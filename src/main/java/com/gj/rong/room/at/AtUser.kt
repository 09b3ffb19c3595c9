package com.gj.rong.room.at

/** A span over "@nickname" in the room's input: the member the text mentions. */
class AtUser(val uid: String, val nickname: String)
