/* Stand-in for Umeng's share SDK (com.umeng.socialize.ShareAction): not served by Maven. A share
 * is handed to the platform's app; when that app is not installed the real SDK reports onError
 * through the listener, and so does this stand-in. With the app present (never on the JVM) the
 * app would answer later through onActivityResult, which does not happen here: the share ends
 * in onCancel. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        if (platform == null || media == null) {
            throw new IllegalStateException("share without platform or media");
        }
        // With no listener nothing happens here, whereas the SDK still hands the share to the
        // platform's app.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
        } else {
            listener.onCancel(platform);
        }
    }

    static boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
