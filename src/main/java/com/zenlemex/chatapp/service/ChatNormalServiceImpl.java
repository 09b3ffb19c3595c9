package com.zenlemex.chatapp.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.route.service.ChatNormalService;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.common.SobotInitializer;
import com.lormedex.calridex.common.TimInitializer;

/**
 * 聊天模块的 SDK 初始化：融云、腾讯 IM、智齿客服。应用启动时未同意隐私协议的，在同意后由登录页调用
 */
@Route(path = "/chat/ChatNormalService")
public class ChatNormalServiceImpl implements ChatNormalService {

    @Override
    public void preInit(Context context) {
        RongCloudUtil.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void init(Context context) {
        TimInitializer.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void postInit(Context context) {
        SobotInitializer.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void openWebPage(Context context, String url, boolean fullScreen) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
