package com.lormedex.calridex.user;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开用户资料页
 */
public final class UserPageNavigator {

    private UserPageNavigator() {
    }

    public static void openUserPage(Context context, String uid) {
        // The path and the "USER_ID" key must match the target activity's route and extra.
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation(context);
    }
}
