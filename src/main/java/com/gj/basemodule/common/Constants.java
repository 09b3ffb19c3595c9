package com.gj.basemodule.common;

/**
 * 应用常量
 */
public final class Constants {

    /** 渠道包 id */
    public static final String PACKAGE_ID = "1";
    /** 打开登录页的请求码 */
    public static final int REQUEST_CODE_LOGIN = 1001;

    private Constants() {
    }
}
