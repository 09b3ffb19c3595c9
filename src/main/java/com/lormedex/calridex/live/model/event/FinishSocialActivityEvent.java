package com.lormedex.calridex.live.model.event;

/**
 * 退出社交页面
 */
public final class FinishSocialActivityEvent {
}
