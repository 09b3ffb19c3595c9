package com.gj.rong.event;

/**
 * 背包礼物变化通知
 *
 */
public final class OnPkgGiftChangedEvent {
}
