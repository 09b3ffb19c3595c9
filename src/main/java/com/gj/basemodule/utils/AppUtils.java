package com.gj.basemodule.utils;

/** Facts about the installed app. */
public final class AppUtils {

    private AppUtils() {
    }

    /** The app's version name, as the servers receive it. */
    public static String getVersion() {
        // Taken from AppBuildInfo rather than asked of the package manager.
        return com.lormedex.calridex.AppBuildInfo.VERSION_NAME;
    }
}
