package com.gj.rong.message;

import com.gj.rong.model.AutoGreetContentBean;

/**
 * The JSON kept in a message's extra field: the server type (ImgMsg...), an emoticon url for
 * stickers, the greeting it was sent with, and for images and voices the recording time.
 */
public class MessageExtraInfo {
    /**
     * Has no setter; it is only filled when the JSON is parsed.
     */
    private String time;
    private String type;
    /** The greeting content an image was sent with. */
    private AutoGreetContentBean data;
    private String emoticon;
    private AutoGreetContentBean autoGreet;

    public MessageExtraInfo() {
    }

    public MessageExtraInfo(String type, String emoticon, AutoGreetContentBean autoGreet) {
        this.type = type;
        // The same greeting goes under both keys, so a reader of either data or autoGreet finds
        // it.
        this.data = autoGreet;
        this.emoticon = emoticon;
        this.autoGreet = autoGreet;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public AutoGreetContentBean getData() {
        return data;
    }

    public String getEmoticon() {
        return emoticon;
    }

    public AutoGreetContentBean getAutoGreet() {
        return autoGreet;
    }
}
