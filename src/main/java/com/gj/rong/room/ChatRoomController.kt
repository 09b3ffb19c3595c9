package com.gj.rong.room

import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * The controller of an open chat room (the chat square, RoomViewModel types other than 1): the
 * user is in it only while joined on the server, so entering waits for the join.
 */
class ChatRoomController : RoomController() {

    override fun setChatRoomId(roomId: String, success: () -> Unit) {
        super.setChatRoomId(roomId, success)
        // success runs whether the join succeeds or fails. Only a successful join sets
        // joinSuccess. The subscription is kept in disposable.
        RoomRepository.getInstance().joinRoom(roomId).doOnSubscribe { disposable.add(it) }
            .subscribe(Consumer { joinSuccess = true; success() }, Consumer { success() })
    }

    override fun exitRoom() {
        val id = roomId ?: return
        // The result of leaving the room is ignored, and errors are swallowed.
        RoomRepository.getInstance().quitRoom(id).subscribe(Consumer { }, Consumer { })
    }

    override fun loadHistoryMessage(lastMsgId: Long, callback: RongIMClient.ResultCallback<List<Message>>) {
        val id = roomId ?: return
        // Uses the group controller's page size. lastMsgId is narrowed to Int.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.CHATROOM, id, lastMsgId.toInt(),
            GroupRoomController.PAGE, callback)
    }
}
