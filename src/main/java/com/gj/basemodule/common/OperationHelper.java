package com.gj.basemodule.common;

import com.umeng.analytics.MobclickAgent;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 运营统计事件
 */
public final class OperationHelper {

    private static final OperationHelper INSTANCE = new OperationHelper();

    public static OperationHelper build() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        // Uses the app context, so events can be sent from anywhere without an activity.
        MobclickAgent.onEvent(AppContextUtil.getContext(), eventId);
    }

    /** 旧版统计事件，同样上报给友盟 */
    public void onOldEvent(String eventId) {
        // The same event id goes to the same Umeng call as onEvent.
        onEvent(eventId);
    }
}
