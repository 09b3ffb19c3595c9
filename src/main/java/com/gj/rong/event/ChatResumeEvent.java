package com.gj.rong.event;

/**
 * 已打开聊天
 */
public class ChatResumeEvent {
}
