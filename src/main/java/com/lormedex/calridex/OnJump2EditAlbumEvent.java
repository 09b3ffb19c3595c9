package com.lormedex.calridex;

/**
 * 跳转到编辑相册界面
 */
public final class OnJump2EditAlbumEvent {
}
