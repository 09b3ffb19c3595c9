package com.gj.rong.event;

// 停止展示聊天界面
public class ChatDismissEvent {
}
