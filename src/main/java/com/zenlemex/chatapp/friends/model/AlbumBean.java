package com.zenlemex.chatapp.friends.model;

import java.io.Serializable;

/**
 * A picture of a user's album: its id and url once uploaded, or its local path before.
 */
public class AlbumBean implements Serializable {
    public String id;
    public String url;
    public String path;

    public AlbumBean() {
    }

    /**
     * For an uploaded picture; path stays null.
     */
    public AlbumBean(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
