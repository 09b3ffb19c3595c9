/* Stand-in for Umeng's common SDK (served, but its classes fail the JVM's verifier): it keeps the
 * pre-initialisation's app key and channel; nothing is reported. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }
}
