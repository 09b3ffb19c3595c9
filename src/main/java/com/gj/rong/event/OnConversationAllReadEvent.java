package com.gj.rong.event;

/**
 * 全部会话已读完毕
 */
public final class OnConversationAllReadEvent {

}
