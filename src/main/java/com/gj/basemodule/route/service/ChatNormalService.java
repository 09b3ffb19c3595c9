package com.gj.basemodule.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 聊天模块对外的服务：同意隐私协议后的 SDK 初始化，打开网页
 */
public interface ChatNormalService extends IProvider {

    void preInit(Context context);

    void postInit(Context context);

    void openWebPage(Context context, String url, boolean fullScreen);
}
