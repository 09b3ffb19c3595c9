package com.lormedex.calridex.live.helper;

import com.tencent.rtmp.TXLiveBase;

import tv.zenlemex.core.log.LogUtils;

/**
 * 直播 SDK 初始化
 */
public final class LiveSdkHelper {

    private LiveSdkHelper() {
    }

    /**
     * Only writes the live SDK's version string to the log.
     */
    public static void init() {
        LogUtils.info("LiveSdkHelper", "live sdk " + TXLiveBase.getSDKVersionStr());
    }
}
