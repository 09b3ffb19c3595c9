/*
 * Immutable event carrying a single show-or-hide flag for the host avatar, set once at
 * construction.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 显示或隐藏房主头像
 */
public final class ShowHostAvatarEvent {
    private final boolean isShow;

    public ShowHostAvatarEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean isShow() {
        return this.isShow;
    }

}
