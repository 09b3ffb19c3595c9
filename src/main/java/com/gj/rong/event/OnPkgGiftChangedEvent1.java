/*
 * Immutable event telling subscribers whether the backpack gift change is still unread, exposed
 * through isUnRead().
 */
package com.gj.rong.event;

/**
 * 背包礼物变化通知 未读
 *
 */
public final class OnPkgGiftChangedEvent1 {

    private final boolean isUnRead;

    public OnPkgGiftChangedEvent1(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }

    public final boolean isUnRead() {
        return isUnRead;
    }
}
