package com.gj.rong;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/**
 * The app's entry to RongCloud IM: one instance for the app.
 */
public class RongCloudDelegate {

    /** The RongCloud app key of this app. */
    public static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";

    private static final RongCloudDelegate INSTANCE = new RongCloudDelegate();

    private RongCloudDelegate() {
    }

    public static RongCloudDelegate getInstance() {
        return INSTANCE;
    }

    /** Sets the RongCloud client up with the app key. */
    public void init(Context context) {
        RongIMClient.init(context, RONG_APP_KEY);
    }
}
