package com.gj.rong.model;

/** The text of an auto-greeting. */
public class Txt {
    private String text;

    public String getText() {
        return text;
    }

    /**
     * Returns the same text as getText, for readers that ask for content.
     */
    public String getContent() {
        return text;
    }
}
