package com.gj.rong.event;

/**
 * 跳转至 Bilk
 *
 */
public final class OnJumpToBilkEvent {

}
