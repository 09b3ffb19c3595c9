package com.gj.basemodule.utils;

/** The app's distribution channel (the system property app.channel; none by default) and its rules. */
public final class AppChannelUtils {
    /** Channels where large recharges must go through Alipay. */
    private static final String[] RESTRICTED = {"huawei", "oppo", "vivo"};

    private AppChannelUtils() {
    }

    public static boolean isRestrictedChannel() {
        // An unset property reads as empty and matches none of the channels.
        String channel = System.getProperty("app.channel", "");
        for (String c : RESTRICTED) {
            // Case is ignored, so "HUAWEI" matches "huawei".
            if (c.equalsIgnoreCase(channel)) return true;
        }
        return false;
    }
}
