/*
 * Constructing this event posts BottomGiftRedShowEvent(true) first, before this event itself can
 * be posted.
 */
package com.lormedex.calridex.live.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 背包页刷新礼物包传递事件
 */
public final class GiftPanelRefreshPackageEvent {
    public GiftPanelRefreshPackageEvent() {
        //同时通知底部礼物按钮显示红点
        EventBus.getDefault().post(new BottomGiftRedShowEvent(true));
    }
}
