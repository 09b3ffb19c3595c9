package com.zenlemex.login;

import android.content.Context;

final class DisplayUtil {

    private DisplayUtil() {
    }

    static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
