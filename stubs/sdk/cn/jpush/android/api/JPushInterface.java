/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): not served by Maven. It records its settings
 * and the notifications reported opened;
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

    /**
     * Always reports code 0 at once, on the caller's thread; the JPush SDK answers later from its
     * service.
     */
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

    /** The ids of the notifications reported opened (from which push channel: 0 JPush, 1 Xiaomi, ...). */
    public static final java.util.List<String> openedNotifications = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static void reportNotificationOpened(Context ctx, String msgId) {
        reportNotificationOpened(ctx, msgId, (byte) 0);
    }

    public static void reportNotificationOpened(Context ctx, String msgId, byte whichPushSDK) {
        if (msgId != null && !msgId.isEmpty()) {
            openedNotifications.add(msgId);
        }
    }
}
