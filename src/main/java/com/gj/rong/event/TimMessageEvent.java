/*
 * Carries one raw Tencent IM V2TIMMessage in a public field for event subscribers.
 */
package com.gj.rong.event;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * tim原始信息 通知
 */
public class TimMessageEvent {
    public V2TIMMessage timMessage;

    public TimMessageEvent(V2TIMMessage message) {
        this.timMessage = message;
    }
}
