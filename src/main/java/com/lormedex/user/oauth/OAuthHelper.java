package com.lormedex.user.oauth;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import tv.zenlemex.core.util.AppContextUtil;

/** Whether the apps that authorise are installed. */
public final class OAuthHelper {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private OAuthHelper() {
    }

    /** Whether the Alipay app is installed. */
    public static boolean isAppInstall() {
        try {
            // Throws NameNotFoundException when the package is absent, which gives the false
            // answer below. From Android 11 the package must also be visible to this app through a
            // <queries> entry, or it reads as absent.
            AppContextUtil.getAppContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Activity activity, UMShareAPI api) {
        return api.isInstall(activity, SHARE_MEDIA.QQ);
    }

    /** QZone shares go through the QQ app. */
    public static boolean isQZoneAppInstalled(Activity activity, UMShareAPI api) {
        return api.isInstall(activity, SHARE_MEDIA.QQ);
    }

    public static boolean isWeChatInstalled(Activity activity, UMShareAPI api) {
        return api.isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public static boolean isSinaAppInstalled(Activity activity, UMShareAPI api) {
        return api.isInstall(activity, SHARE_MEDIA.SINA);
    }
}
