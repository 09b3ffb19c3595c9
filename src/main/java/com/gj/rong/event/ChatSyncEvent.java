package com.gj.rong.event;

/**
 * 同步信息到云端
 */
public class ChatSyncEvent {
}
