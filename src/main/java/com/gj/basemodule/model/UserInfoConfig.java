package com.gj.basemodule.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户的信息，保存在本地（user_info）
 */
public final class UserInfoConfig {

    private static final UserInfoConfig INSTANCE = new UserInfoConfig();

    /** 用户 id */
    public String id;
    /** 所在家族 id */
    public String fid;

    public static UserInfoConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        fid = sp.getString("fid", "");
    }
}
