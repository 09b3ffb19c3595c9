package com.gj.rong.model;

/** A GIF of the room's GIF panel. */
public class GifModel {
    public String url;
    public String md5;
    /**
     * Starts false.
     */
    public boolean isSelected;
}
