/*
 * Stand-in for the RongCloud IM client (io.rong.imlib, IMLib): not served by Maven. It keeps its
 * state in memory; so far only initialisation with the app key.
 */
package io.rong.imlib;

import android.content.Context;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private volatile Context context;
    private volatile String appKey;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Sets the client up for the app key; a later call replaces the key. */
    public static void init(Context context, String appKey) {
        if (context == null) throw new IllegalArgumentException("context is null");
        if (appKey == null || appKey.trim().isEmpty()) throw new IllegalArgumentException("appKey is empty");
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.appKey = appKey.trim();
    }
}
