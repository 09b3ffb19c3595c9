/*
 * Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport): the served one loads a
 * native library and uploads to Bugly's server. This one records its settings and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static volatile String appId;
    private static volatile boolean debug;
    private static volatile String userId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        if (context == null) throw new IllegalArgumentException("context is null");
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
