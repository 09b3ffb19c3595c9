package com.lormedex.user.oauth;

import android.content.pm.PackageManager;

import tv.zenlemex.core.util.AppContextUtil;

/** Whether the apps that authorise are installed. */
public final class OAuthHelper {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private OAuthHelper() {
    }

    /** Whether the Alipay app is installed. */
    public static boolean isAppInstall() {
        try {
            AppContextUtil.getAppContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
