package com.lormedex.calridex.live.model.event;

/***
 * 语聊房背景切换事件
 */
public final class SocialAudioBgChangeEvent {
}
