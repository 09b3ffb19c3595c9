/*
 * Immutable event carrying one boolean, supplied to the constructor and read back through
 * isFollow.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 关注或取消关注主播
 */
public final class SocialFollowHostEvent {
    private final boolean isFollow;

    public SocialFollowHostEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public final boolean isFollow() {
        return isFollow;
    }
}
