package com.gj.rong.message;

/** A dynamic of the other user shown in the chat. */
public class CustomDynamicExtra {
    /**
     * Gson fills these public fields by name, and the field names are the JSON keys.
     */
    public long objectId;
    public long dynamicId;
    public String content;
    public String firstImgUrl;
    /** Shown again only when the version changes. */
    public int version;
}
