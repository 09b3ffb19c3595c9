package com.gj.rong.intimacy;

import android.content.Context;

import tv.zenlemex.core.log.LogUtils;

/**
 * Sets the intimacy records up when the main screen starts. Refreshing stale records from the
 * server comes with the conversation issue; for now nothing more is set up.
 */
public class IntimacyInitializer {

    public void init(Context context) {
        LogUtils.log("IntimacyInitializer", "intimacy initialised for " + context.getPackageName());
    }
}
