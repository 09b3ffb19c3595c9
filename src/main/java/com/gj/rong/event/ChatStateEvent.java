package com.gj.rong.event;

/**
 * 融云连接状态
 */
public class ChatStateEvent {
}
