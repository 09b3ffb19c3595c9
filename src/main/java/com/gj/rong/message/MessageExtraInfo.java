package com.gj.rong.message;

/**
 * The JSON kept in a message's extra field: for images and voices, the recording time.
 */
public class MessageExtraInfo {

    private String time;

    public String getTime() {
        return time;
    }
}
