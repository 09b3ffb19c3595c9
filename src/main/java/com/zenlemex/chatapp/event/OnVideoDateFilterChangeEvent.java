package com.zenlemex.chatapp.event;


/**
 * Desc: 视频交友筛选条件改变事件.
 */
public final class OnVideoDateFilterChangeEvent {
}
