/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat): not served by Maven. It records
 * the initialisation; there is no Sobot service behind it.
 */
package com.sobot.chat;

import android.content.Context;

public class ZCSobotApi {

    private static volatile String appKey;
    private static volatile String partnerId;

    private ZCSobotApi() {
    }

    /** Records the app key and partner id the later calls use. */
    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        if (context == null) throw new IllegalArgumentException("context is null");
        appKey = appkey;
        partnerId = partnerid;
    }
}
