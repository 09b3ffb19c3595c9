/*
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize): not served by Maven.
 * It stores the app ids, keys and file-provider authorities of each share platform.
 */
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformConfig {

    /** The keys of one platform. */
    static final class Platform {
        volatile String appId;
        volatile String appKey;
        volatile String redirectUrl;
        volatile String fileProvider;
    }

    private static final Map<String, Platform> platforms = new ConcurrentHashMap<>();

    private PlatformConfig() {
    }

    static Platform platform(String name) {
        return platforms.computeIfAbsent(name, n -> new Platform());
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Platform p = platform("SINA");
        p.appId = appKey;
        p.appKey = appSecret;
        p.redirectUrl = redirectUrl;
    }

    public static void setWeixin(String appId, String appSecret) {
        Platform p = platform("WEIXIN");
        p.appId = appId;
        p.appKey = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        platform("WEIXIN").fileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        Platform p = platform("QQ");
        p.appId = appId;
        p.appKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        platform("QQ").fileProvider = authority;
    }
}
