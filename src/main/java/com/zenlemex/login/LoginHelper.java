package com.zenlemex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开登录页（/login/LoginActivity）
 */
public final class LoginHelper {

    public static final String LOGIN_PATH = "/login/LoginActivity";

    private static Context appContext;

    private LoginHelper() {
    }

    public static void init(Context context) {
        // Keeps the application context so the static field holds no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * @param clearTask 清空任务栈后打开登录页
     * @param finish    登录页打开后关闭当前页
     */
    public static void startLogin(Activity activity, boolean clearTask, boolean finish) {
        // With clearTask the back stack is wiped and the login page becomes the only screen.
        // Otherwise no flags are added.
        ARouter.getInstance().build(LOGIN_PATH)
                .withFlags(clearTask ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : 0)
                .navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishes only once navigation has arrived, so the current page stays if
                        // the login page never opens.
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * 打开登录页，登录结果回到 activity 的 onActivityResult
     */
    public static void startLoginForRelult(Activity activity, boolean clearTask, int requestCode) {
        // The result reaches activity's onActivityResult with requestCode.
        ARouter.getInstance().build(LOGIN_PATH)
                .withFlags(clearTask ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : 0)
                .navigation(activity, requestCode);
    }
}
