package com.gj.rong.message;

/**
 * Local state kept with a family-room message while it is sent: 1 sending, 2 sent, 3 failed.
 */
public class RoomMessageWrapper {

    /**
     * 0 until setStatus is called.
     */
    private int status;

    /** The custom extra the message was sent with (its sender's profile), when any. */
    public com.gj.rong.room.message.RoomCustomExtra extra;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
