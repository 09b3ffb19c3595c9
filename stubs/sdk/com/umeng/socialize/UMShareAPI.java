/* Stand-in for Umeng's share/social-login SDK: not served by Maven, and it needs the social apps
 * and Umeng's server. Sign-in is never available here: no social app is installed, so every
 * request ends in onError. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {

    /** The action code of a sign-in that fetches the user's info. */
    public static final int ACTION_GET_INFO = 2;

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

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + " is not installed"));
    }

    /** Whether the platform's app is installed (none is on the JVM). */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return ShareAction.isInstalled(activity, platform);
    }

    /**
     * Empty here; Umeng's hands the result to the pending sign-in listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
