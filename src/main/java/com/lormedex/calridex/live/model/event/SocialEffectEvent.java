/*
 * Immutable event carrying one open flag, read back through isOpen.
 */
package com.lormedex.calridex.live.model.event;

import com.gj.basemodule.model.UserInfoConfig;

public final class SocialEffectEvent {
    private final boolean isOpen;

    public SocialEffectEvent(boolean isOpen) {
        this.isOpen = isOpen;
        // Side effect at construction: each new instance writes its flag into the UserInfoConfig
        // singleton, even if the event is never dispatched.
        UserInfoConfig.getInstance().updateIsSocialLiveEffectOpen(this.isOpen);
    }

    public final boolean isOpen() {
        return isOpen;
    }
}
