package com.lormedex.calridex;

/**
 * 跳转到填写基本信息界面
 */
public final class OnJump2BaseInfoEvent {
}
