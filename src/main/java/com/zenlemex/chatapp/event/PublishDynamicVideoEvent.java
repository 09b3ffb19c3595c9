package com.zenlemex.chatapp.event;

import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/**
 * Publish an image dynamic: the text and the pictures (the name is the original one, though it
 * carries images).
 */
public class PublishDynamicVideoEvent {
    private final String content;
    private final List<AlbumBean> albums;

    public PublishDynamicVideoEvent(String content, List<AlbumBean> albums) {
        // Text of the dynamic.
        this.content = content;
        // Held as the same list the caller passed in.
        this.albums = albums;
    }

    public String getContent() {
        return content;
    }

    public List<AlbumBean> getAlbums() {
        return albums;
    }
}
