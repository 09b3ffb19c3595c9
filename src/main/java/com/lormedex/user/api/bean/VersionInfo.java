package com.lormedex.user.api.bean;

/**
 * 线上最新版本
 */
public class VersionInfo {
    /**
     * Boxed, so it can be null where an int would read 0.
     */
    public Integer versionCode;
    public String versionName;
    public String updateLog;
    /** "1" when the update is forced, "0" otherwise. */
    public String forceUpdate;
    public String apkUrl;
}
