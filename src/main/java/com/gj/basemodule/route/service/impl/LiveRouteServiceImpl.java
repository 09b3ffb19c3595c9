package com.gj.basemodule.route.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.route.service.LiveRouteService;

import sensetime.senseme.com.effects.utils.SenseModelState;
import tv.zenlemex.core.log.LogUtils;

/**
 * 直播模块服务的实现。美颜只在美颜模型加载后初始化一次
 */
@Route(path = "/live/LiveRouteService")
public class LiveRouteServiceImpl implements LiveRouteService {

    private static final String TAG = "LiveRouteService";

    private boolean beautyInitialized;

    /**
     * ARouter calls this when it creates the service; nothing to prepare.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void initBeauty() {
        // Not latched: a call before the model loads just returns and may be made again later.
        if (!SenseModelState.modelLoaded) {
            LogUtils.info(TAG, "initBeauty: sense model not loaded yet");
            return;
        }
        // With synchronized, this flag keeps the setup to one run across threads.
        if (beautyInitialized) {
            return;
        }
        beautyInitialized = true;
        LogUtils.info(TAG, "initBeauty: beauty ready");
    }
}
