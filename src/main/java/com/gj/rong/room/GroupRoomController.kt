package com.gj.rong.room

import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * The controller of a family's group room (RoomViewModel type 1): the group exists as long as the
 * family does, so entering joins it on the server and is ready at once; the older history is the
 * group's RongCloud messages.
 */
class GroupRoomController : RoomController() {

    override fun setChatRoomId(roomId: String, success: () -> Unit) {
        super.setChatRoomId(roomId, success)
        updateRoomOnLine()
        // Ready at once, with no server round trip to wait for.
        success()
    }

    override fun exitRoom() {
        val id = roomId ?: return
        // The result of leaving is ignored, and errors are swallowed.
        RoomRepository.getInstance().quitRoom(id).subscribe(Consumer { }, Consumer { })
    }

    override fun loadHistoryMessage(lastMsgId: Long, callback: RongIMClient.ResultCallback<List<Message>>) {
        val id = roomId ?: return
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, id, lastMsgId.toInt(), PAGE, callback)
    }

    companion object {
        /**
         * The page size of both room controllers' history requests.
         */
        const val PAGE = 20
    }
}
