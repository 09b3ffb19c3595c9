/* Stand-in for Umeng's share/social-login SDK: not served by Maven, and it needs the social apps
 * and Umeng's server. It only holds the application context. */
package com.umeng.socialize;

import android.content.Context;

public final class UMShareAPI {

    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }
}
