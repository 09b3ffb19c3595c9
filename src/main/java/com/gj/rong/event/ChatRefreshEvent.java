package com.gj.rong.event;

// 刷新信息页未读数量
public class ChatRefreshEvent {
}
