package com.gj.rong.utils

import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.model.RoomMember

/** Pages of room members as gift receivers: without the user and without members already listed. */
class RoomMemberFilter {
    private val seen = HashSet<String>()

    /**
     * Call before loading the first page again, or members seen earlier stay filtered out.
     */
    fun reset() = seen.clear()

    fun filter(members: List<RoomMember>): List<RoomMember> =
        members.filter { it.uid != UserInfoConfig.getInstance().id && seen.add(it.uid) }
}
