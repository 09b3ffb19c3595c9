package com.zenlemex.login;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * 一键登录授权页：同意隐私协议后初始化认证 SDK，打开授权页，结果交给 LoginAuthCallback。
 * 当前网络不支持一键登录或授权失败时转为其他方式登录
 */
public class ProtocolDialogHelper {

    /** 授权成功的返回码 */
    private static final int CODE_LOGIN_SUCCESS = 6000;
    private static boolean initialized;

    private final Activity activity;
    private final LoginAuthCallback callback;
    /** 已选择其他方式登录，授权页关闭时不再回调 */
    private boolean otherLogin;

    public ProtocolDialogHelper(Activity activity, LoginAuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static synchronized void init(Context context) {
        // synchronized together with the flag makes the SDK init run once, even when called from
        // several threads.
        if (initialized) return;
        initialized = true;
        JVerificationInterface.init(context.getApplicationContext());
    }

    public void setOtherLogin(boolean otherLogin) {
        this.otherLogin = otherLogin;
    }

    /**
     * @param preLoginDone 已预取号
     */
    public void showAuthPage(boolean preLoginDone) {
        // With a number already pre-fetched the check is skipped. Otherwise an unsupported network
        // goes straight to other login and no page opens.
        if (!preLoginDone && !JVerificationInterface.checkVerifyEnable(activity)) {
            callback.onOtherLogin();
            return;
        }
        // Callbacks always run on the UI thread, whatever thread the SDK answers on.
        JVerificationInterface.loginAuth(activity, (code, content, operator) -> activity.runOnUiThread(() -> {
            if (code == CODE_LOGIN_SUCCESS) {
                callback.onLoginToken(content);
            } else if (!otherLogin) {
                callback.onOtherLogin();
            } else {
                callback.onAuthPageClosed();
            }
        }));
    }
}
