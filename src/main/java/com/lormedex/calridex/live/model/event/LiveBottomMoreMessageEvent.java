package com.lormedex.calridex.live.model.event;

/**
 * 直播间底部更多消息事件
 */
public final class LiveBottomMoreMessageEvent {
}
