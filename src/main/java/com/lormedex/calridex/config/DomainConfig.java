package com.lormedex.calridex.config;

import com.gj.basemodule.R;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 服务器域名配置：取自资源 server_scheme / server_domain / server_backup_domain，
 * 同名系统属性 app.server.scheme / app.server.domain / app.server.backupDomain 优先
 */
public final class DomainConfig {

    /**
     * Volatile, so the double-checked read below never sees a partly built instance.
     */
    private static volatile DomainConfig instance;

    public final String scheme;
    public final String domain;
    public final String backupDomain;

    private DomainConfig() {
        // A system property of the same name wins over the resource. Values are read once, so
        // later property changes are not seen.
        scheme = System.getProperty("app.server.scheme", AppContextUtil.getString(R.string.server_scheme));
        domain = System.getProperty("app.server.domain", AppContextUtil.getString(R.string.server_domain));
        backupDomain = System.getProperty("app.server.backupDomain", AppContextUtil.getString(R.string.server_backup_domain));
    }

    public static DomainConfig getInstance() {
        // This first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads both building one.
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig();
                }
            }
        }
        return instance;
    }
}
