package com.zenlemex.login.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 交友业务配置，保存在本地（mf_config）
 */
public final class MFConfig {

    private static final MFConfig INSTANCE = new MFConfig();

    /** 腾讯 IM 登录签名 */
    public String userSig;

    public static MFConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mf_config", Context.MODE_PRIVATE);
        userSig = sp.getString("userSig", "");
    }
}
