package com.gj.rong.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatar bitmaps of the chat, by url, kept while the main screen lives.
 */
public final class AvatarBitmapCache {

    /**
     * Unbounded: entries stay until release. Every access locks on the class.
     */
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    private AvatarBitmapCache() {
    }

    public static synchronized Bitmap get(String url) {
        // null for a url never put, or one dropped by release.
        return CACHE.get(url);
    }

    public static synchronized void put(String url, Bitmap bitmap) {
        CACHE.put(url, bitmap);
    }

    /** Drops every cached bitmap. */
    public static synchronized void release() {
        CACHE.clear();
    }

    /** The cached bitmap of url, for activity's screen. */
    public static synchronized Bitmap get(android.app.Activity activity, String url) {
        return get(url);
    }
}
