package com.lormedex.calridex;

/**
 * 跳转到视频速配界面
 */
public final class OnJump2VideoSpeedDating {
}
