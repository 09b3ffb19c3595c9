/*
 * Compile-time constants for this build: a release build with debugging off, the application id,
 * the version code and name, and switches that keep analytics and crash reporting off.
 */
package com.lormedex.calridex;

public final class AppBuildInfo {

    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.lormedex.calridex";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 666;
    public final static String VERSION_NAME = "6.6.6";
    public final static int FLAVOR_CODE = 3;
    public final static boolean ENABLE_ANALYTICS = false;
    public final static boolean ENABLE_CRASH_REPORT = false;
}
