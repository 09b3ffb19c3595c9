package com.lormedex.calridex.live.model.event;

/**
 * 跳转直播间事件
 */
public final class JumpLiveEvent {
}
