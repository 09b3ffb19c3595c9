/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): not served by Maven. It records its settings;
 * there is no push service behind it.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static volatile boolean debugMode;
    private static volatile Context context;
    private static volatile String registrationId = "";
    private static volatile String alias;
    private static volatile int badgeNumber;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context ctx) {
        if (ctx == null) throw new IllegalArgumentException("context is null");
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Empty until init has registered this device. */
    public static String getRegistrationID(Context ctx) {
        return registrationId;
    }

    public static void setAliasAndTags(Context ctx, String newAlias, Set<String> tags, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, tags);
        }
    }

    /** The launcher badge the push service shows. */
    public static void setBadgeNumber(Context ctx, int number) {
        badgeNumber = number;
    }
}
