package com.gj.basemodule.common;

import com.gj.basemodule.utils.SpUtil;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 隐私协议状态：用户同意协议（COMMON_PROTOCOL_CHECK 为 "1"）之后才能初始化第三方 SDK
 */
public final class PrivacyUtils {

    private PrivacyUtils() {
    }

    public static boolean isAgreePrivacy() {
        return "1".equals(SpUtil.getString(AppContextUtil.getContext(), SpUtil.DEFAULT_FILE, "COMMON_PROTOCOL_CHECK"));
    }

    public static boolean canInitSDK() {
        return isAgreePrivacy();
    }
}
