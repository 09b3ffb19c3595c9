package com.zenlemex.chatapp.model;

/**
 * 通知弹窗事件
 */
public final class NotificationDialogEvent {
}
