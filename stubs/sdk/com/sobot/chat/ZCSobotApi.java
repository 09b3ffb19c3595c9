/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat): not served by Maven. It records
 * the initialisation and each user's unread service messages; there is no Sobot service behind
 * it, so nothing arrives unless a message is delivered to it.
 */
package com.sobot.chat;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZCSobotApi {

    private static volatile String appKey;
    private static volatile String partnerId;
    private static final Map<String, Integer> unread = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> connected = new ConcurrentHashMap<>();

    private ZCSobotApi() {
    }

    /** Records the app key and partner id the later calls use. */
    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        if (context == null) throw new IllegalArgumentException("context is null");
        appKey = appkey;
        partnerId = partnerid;
    }

    /** The user's unread service messages. */
    public static int getUnReadMessage(Context context, String partnerid) {
        Integer count = partnerid == null ? null : unread.get(partnerid);
        return count == null ? 0 : count;
    }

    /** Connects the user's service channel. */
    public static void checkIMConnected(Context context, String partnerid) {
        if (partnerid != null) {
            connected.put(partnerid, true);
        }
    }

    /**
     * Opens the service chat for the information's user: there is no Sobot service here, so it
     * only connects the user (the unread count starts at zero) and answers unavailable with a toast.
     */
    public static void openZCChat(Context context, com.sobot.chat.api.model.Information information) {
        if (context == null) throw new IllegalArgumentException("context is null");
        String id = information.getPartnerid() != null ? information.getPartnerid() : partnerId;
        if (id != null) {
            connected.put(id, Boolean.TRUE);
            unread.putIfAbsent(id, 0);
        }
        android.widget.Toast.makeText(context, "Customer service is not available", android.widget.Toast.LENGTH_SHORT).show();
    }
}
