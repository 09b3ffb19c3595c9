package com.gj.rong.model;

/** A GIF from the GIF search, or a quick-reply entry. */
public class GifItem {
    public String url;
    public String emoticon;
    /**
     * Starts false.
     */
    public boolean selected;
}
