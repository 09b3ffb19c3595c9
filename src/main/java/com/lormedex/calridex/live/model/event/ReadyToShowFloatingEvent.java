package com.lormedex.calridex.live.model.event;

/**
 * 准备好显示浮窗
 */
public final class ReadyToShowFloatingEvent {
}
