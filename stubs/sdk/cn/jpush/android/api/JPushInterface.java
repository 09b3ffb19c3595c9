/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): not served by Maven. It records its settings;
 * there is no push service behind it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile boolean debugMode;
    private static volatile Context context;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context ctx) {
        if (ctx == null) throw new IllegalArgumentException("context is null");
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
