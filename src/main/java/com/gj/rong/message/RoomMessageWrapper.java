package com.gj.rong.message;

/**
 * Local state kept with a family-room message while it is sent: 1 sending, 2 sent, 3 failed.
 */
public class RoomMessageWrapper {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
