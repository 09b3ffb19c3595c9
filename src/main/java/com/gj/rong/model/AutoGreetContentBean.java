package com.gj.rong.model;

/**
 * The automatic greeting a message is sent with; its id tells the server which greeting it is.
 * A greeting is a text, an image, a voice (audio), or a voice card.
 */
public class AutoGreetContentBean {
    /**
     * Filled only from JSON, so any part may be null when the greeting lacks it.
     */
    public String id;
    private Txt txt;
    private Audio image;
    private Audio audio;
    private Audio voice;

    public Txt getTxt() {
        return txt;
    }

    public Audio getImage() {
        return image;
    }

    public Audio getAudio() {
        return audio;
    }

    public Audio getVoice() {
        return voice;
    }
}
