package com.gj.rong.event;

/**
 * 一个群聊会话及其消息已从本地删除
 */
public class RemoveGroupMsgEvent {
}
