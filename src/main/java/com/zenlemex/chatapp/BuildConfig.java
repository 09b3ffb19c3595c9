package com.zenlemex.chatapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sudui.jiaoyou";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 666;
    public static final String VERSION_NAME = "6.6.6";
    public static final boolean FEATURE_FLAG_PRIMARY = true;
    public static final boolean FEATURE_FLAG_SECONDARY = true;
}
