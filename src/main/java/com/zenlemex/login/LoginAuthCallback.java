package com.zenlemex.login;

import androidx.annotation.NonNull;

/**
 * 一键登录授权页上的操作
 */
public interface LoginAuthCallback {

    void onPhoneLogin();

    void onQqLogin();

    void onWechatLogin();

    void onWeiboLogin();

    void onPrivacyClick();

    /** 授权成功，拿到登录 token */
    void onLoginToken(@NonNull String token);

    /** 一键登录不可用或用户选择其他方式登录 */
    void onOtherLogin();

    /**
     * Called on a failed auth only after the user has already chosen another way to log in.
     */
    void onAuthPageClosed();

    /** 授权页协议勾选变化：6 勾选，7 取消 */
    void onProtocolCheckChanged(int action);
}
