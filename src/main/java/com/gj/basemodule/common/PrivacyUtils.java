package com.gj.basemodule.common;

import android.content.Context;

import com.gj.basemodule.utils.SpUtil;
import com.zenlemex.chatapp.BuildConfig;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 隐私协议状态：用户同意协议（COMMON_PROTOCOL_CHECK 为 "1"）之后才能初始化第三方 SDK。
 * 渠道或版本变化后需要重新同意
 */
public final class PrivacyUtils {

    private PrivacyUtils() {
    }

    public static boolean isAgreePrivacy() {
        // A missing value or any value other than "1" counts as not agreed.
        return "1".equals(SpUtil.getString(context(), SpUtil.DEFAULT_FILE, "COMMON_PROTOCOL_CHECK"));
    }

    public static boolean canInitSDK() {
        // Third-party SDKs wait for the same agreement check.
        return isAgreePrivacy();
    }

    /** 权限说明已经展示过 */
    public static boolean hasShowPermissionDetail() {
        return "1".equals(SpUtil.getString(context(), SpUtil.DEFAULT_FILE, "PERMISSION_DETAIL_SHOW"));
    }

    public static boolean isChannelChanged() {
        return changed("PRIVACY_CHANNEL", Constants.PACKAGE_ID);
    }

    public static boolean isVersionChanged() {
        return changed("PRIVACY_VERSION", String.valueOf(BuildConfig.VERSION_CODE));
    }

    /**
     * 与上次记录的值不同时记下新值；第一次记录不算变化
     */
    private static boolean changed(String key, String current) {
        String last = SpUtil.getString(context(), SpUtil.DEFAULT_FILE, key);
        // Unchanged: nothing is stored and false is returned.
        if (current.equals(last)) {
            return false;
        }
        // The new value is stored, so one change is reported only once.
        SpUtil.putString(context(), key, current);
        // The first record (empty last value) is not a change. A later version code change returns
        // true once.
        return !last.isEmpty();
    }

    private static Context context() {
        return AppContextUtil.getContext();
    }
}
