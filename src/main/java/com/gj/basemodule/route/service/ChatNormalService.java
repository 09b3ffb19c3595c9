package com.gj.basemodule.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.gj.basemodule.listener.DialogStateListener;

import java.util.List;

/**
 * 聊天模块对外的服务：同意隐私协议后的 SDK 初始化，打开网页，奖励与红包弹窗
 */
public interface ChatNormalService extends IProvider {

    /**
     * SDK setup; only after the user has accepted the privacy agreement.
     */
    void preInit(Context context);

    void postInit(Context context);

    /**
     * Opens url in the chat module's web page; fullScreen chooses its layout.
     */
    void openWebPage(Context context, String url, boolean fullScreen);

    /** 任务奖励弹窗 */
    void showRewardDialog(Context context, String taskIds, DialogStateListener listener);

    /** 红包弹窗，list 为红包里的奖励 */
    void showRedEnvelopeDialog(Context context, String taskIds, List<?> list, DialogStateListener listener);

    /** The in-call gift animation layer for a call with targetId. */
    androidx.fragment.app.Fragment getGiftPlayFragment(String targetId);

    /** The in-call gift panel (an ICallGiftPanelInterface) for a call with targetId. */
    androidx.fragment.app.Fragment getGiftPanelFragment(String targetId);
}
