package com.lormedex.calridex.live.model.event;

/**
 * 分享直播间事件
 */
public final class ShareLiveEvent {
}
