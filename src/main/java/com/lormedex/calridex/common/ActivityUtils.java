package com.lormedex.calridex.common;

import android.app.Activity;
import android.graphics.Color;

/** Page helpers. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The app's plain page style: a white status bar. */
    public static void applyStyle(Activity activity) {
        // Only the colour changes; status bar icon brightness is left as it was.
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }
}
