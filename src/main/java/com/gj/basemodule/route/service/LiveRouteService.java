package com.gj.basemodule.route.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播模块对外的服务（/live/LiveRouteService）
 */
public interface LiveRouteService extends IProvider {

    /**
     * 美颜模型加载后初始化美颜；模型未加载时什么也不做
     */
    void initBeauty();
}
