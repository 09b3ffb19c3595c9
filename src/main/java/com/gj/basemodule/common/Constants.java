package com.gj.basemodule.common;

/**
 * 应用常量
 */
public final class Constants {

    /** 渠道包 id */
    public static final String PACKAGE_ID = "1";

    private Constants() {
    }
}
