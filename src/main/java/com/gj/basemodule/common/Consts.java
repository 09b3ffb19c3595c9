package com.gj.basemodule.common;

import com.gj.basemodule.cache.AccountManager;
import com.lormedex.calridex.config.DomainConfig;

import okhttp3.HttpUrl;

/**
 * 服务器地址，随 AccountManager 的当前域名变化（resetDomain）
 */
public final class Consts {

    /** 分享卡片的默认标题 */
    public static final String SHARE_TITLE = "Come and watch my live";

    /**
     * Not final, so resetDomain can point it at a switched host.
     */
    public static String BASE_URL_SERVER;
    /** H5 页面地址 */
    public static String BASE_M_URL_SERVER;
    /** 统计上报地址，以 / 结尾 */
    public static String BASE_STAT_URL_SERVER;

    static {
        // Runs on first use of Consts. It reads AccountManager and so the account prefs, so the
        // app context must be set by then.
        resetDomain();
    }

    private Consts() {
    }

    public static void resetDomain() {
        // scheme + "://" + host. The stat URL gets a trailing "/", so its relative paths start
        // without one.
        String base = DomainConfig.getInstance().scheme + "://" + AccountManager.getInstance().domain;
        BASE_URL_SERVER = base;
        BASE_M_URL_SERVER = base;
        BASE_STAT_URL_SERVER = base + "/";
    }

    /**
     * Cookie 所属的域：当前服务器的主机名
     */
    public static String getCookieDomain() {
        // HttpUrl.get throws IllegalArgumentException when BASE_URL_SERVER is not a valid http or
        // https URL.
        return HttpUrl.get(BASE_URL_SERVER).host();
    }
}
