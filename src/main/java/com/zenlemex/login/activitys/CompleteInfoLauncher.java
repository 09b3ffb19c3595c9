package com.zenlemex.login.activitys;

import android.app.Activity;

/**
 * 资料未完善的用户登录后先完善资料
 */
public final class CompleteInfoLauncher {

    private CompleteInfoLauncher() {
    }

    /**
     * @param thirdParty 第三方登录的用户（资料页相同）
     */
    public static void start(Activity activity, boolean thirdParty, int requestCode) {
        // Both kinds of user get the same page, and its result returns with requestCode.
        UpdateInfoActivity.start(activity, requestCode);
    }
}
