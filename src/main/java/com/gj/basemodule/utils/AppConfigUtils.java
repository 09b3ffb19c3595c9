package com.gj.basemodule.utils;


/**
 * Readings of the app config that several screens share.
 */
public final class AppConfigUtils {

    private AppConfigUtils() {
    }

    /** Whether level icons are the wide (60 dp) kind rather than the narrow (17 dp) one. */
    public static boolean isWideLevelIcon() {
        // Fixed false, so callers always take the narrow (17 dp) size.
        return false;
    }
}
