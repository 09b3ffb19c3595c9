package com.zenlemex.login;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * 一键登录授权页的协议设置，用户同意隐私协议后初始化
 */
public class ProtocolDialogHelper {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) return;
        initialized = true;
        JVerificationInterface.init(context.getApplicationContext());
    }
}
