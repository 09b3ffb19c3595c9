package com.gj.rong.intimacy;

import android.content.Context;

import tv.zenlemex.core.log.LogUtils;

/**
 * Runs when the main screen starts; it only logs that intimacy is initialised.
 */
public class IntimacyInitializer {

    public void init(Context context) {
        LogUtils.log("IntimacyInitializer", "intimacy initialised for " + context.getPackageName());
    }
}
