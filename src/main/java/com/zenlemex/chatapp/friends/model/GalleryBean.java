package com.zenlemex.chatapp.friends.model;

/**
 * One picture or video of a user's video-date gallery (mfDatingGallery); selected marks the one
 * shown large.
 */
public class GalleryBean {
    public String imgUrl;
    /**
     * Defaults are false: a new item is a picture and is not selected.
     */
    public boolean isVideo;
    public boolean isSelected;
}
