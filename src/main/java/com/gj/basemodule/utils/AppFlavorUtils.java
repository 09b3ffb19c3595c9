package com.gj.basemodule.utils;

/** Which flavour of the app this is: this build is the social app, not the audio one. */
public final class AppFlavorUtils {
    private AppFlavorUtils() {
    }

    public static boolean isAudioApp() {
        // Fixed false, so every caller takes the social-app path.
        return false;
    }
}
