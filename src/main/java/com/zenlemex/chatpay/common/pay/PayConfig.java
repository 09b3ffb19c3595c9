package com.zenlemex.chatpay.common.pay;

/**
 * 第三方平台的应用 key。本构建没有申请任何平台的 key，均为空
 */
public final class PayConfig {

    public static final String WX_APP_ID = "";
    public static final String WX_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_KEY = "";
    public static final String SINA_APP_KEY = "";
    public static final String SINA_APP_SECRET = "";

    /**
     * Holds constants only and is never instantiated.
     */
    private PayConfig() {
    }
}
