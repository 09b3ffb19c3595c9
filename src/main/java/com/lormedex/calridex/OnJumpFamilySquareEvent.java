package com.lormedex.calridex;

/**
 * 跳转到家族广场
 */
public final class OnJumpFamilySquareEvent {
}
