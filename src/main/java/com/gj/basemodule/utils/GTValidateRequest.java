package com.gj.basemodule.utils;

import android.app.Activity;

import com.gj.basemodule.R;

import java.lang.ref.WeakReference;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 服务端要求人机验证时发起验证。验证服务的 SDK 不在本构建中，只提示用户
 */
public final class GTValidateRequest {

    /**
     * One shared instance that holds no state.
     */
    private static final GTValidateRequest INSTANCE = new GTValidateRequest();

    public static GTValidateRequest getInstance() {
        return INSTANCE;
    }

    public void validate(WeakReference<Activity> activity) {
        // Once the activity is gone, nothing is shown.
        if (activity.get() != null) {
            // The toast goes through the app context, so the activity is only checked and never
            // used.
            AppContextUtil.showToast(R.string.validate_unavailable);
        }
    }
}
