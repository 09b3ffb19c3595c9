/*
 * Immutable event carrying one boolean, fixed at construction and read back through isHost.
 */
package com.lormedex.calridex.live.model.event;

//我当前的状态切换    是否主播开关麦
public final class SocialMeMicStateChangedEvent {
    private final boolean isHost;

    public SocialMeMicStateChangedEvent(boolean isHost) {
        this.isHost = isHost;
    }

    public final boolean isHost() {
        return isHost;
    }
}
