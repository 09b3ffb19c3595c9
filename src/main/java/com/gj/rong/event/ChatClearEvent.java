package com.gj.rong.event;

// 清空信息
public class ChatClearEvent {
}
