package com.gj.basemodule.utils;

import android.content.Context;

/** Screen measures. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
