package com.gj.basemodule.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.calridex.config.DomainConfig;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 账号状态：登录状态与当前使用的服务器域名。切换过的域名会保存，下次启动继续使用
 */
public final class AccountManager {

    private static volatile AccountManager instance;

    public String domain;
    public boolean isLogin;
    public boolean appTerminated;

    private AccountManager() {
        SharedPreferences sp = prefs();
        domain = sp.getString("domain", DomainConfig.getInstance().domain);
        isLogin = sp.getBoolean("isLogin", false);
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static String getBackupDomain() {
        return DomainConfig.getInstance().backupDomain;
    }

    public void switchDomain(String newDomain) {
        domain = newDomain;
        prefs().edit().putString("domain", newDomain).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        isLogin = loggedIn;
        prefs().edit().putBoolean("isLogin", loggedIn).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }
}
