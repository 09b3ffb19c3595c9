package com.gj.rong.message;

import com.gj.rong.room.message.RoomCustomExtra;

/**
 * What this client keeps with a room message it sent (the message's local data): the send status
 * (1 sending, 2 sent, 3 failed), the message type and the message's extra.
 */
public class LocalMessageInfo {
    /**
     * No check is made; any int is stored as it is given.
     */
    public int sendStatus;
    public String msgType;
    public RoomCustomExtra extra;

    public LocalMessageInfo(int sendStatus, String msgType, RoomCustomExtra extra) {
        this.sendStatus = sendStatus;
        this.msgType = msgType;
        this.extra = extra;
    }

    /**
     * Writes the same field as direct assignment; it uses the codes listed above.
     */
    public void setStatus(int status) {
        sendStatus = status;
    }
}
