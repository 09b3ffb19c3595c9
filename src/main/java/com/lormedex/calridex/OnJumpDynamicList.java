package com.lormedex.calridex;

/**
 * 跳转到动态列表
 */
public final class OnJumpDynamicList {
}
