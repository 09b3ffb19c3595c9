package com.gj.basemodule.model;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

/** A voice message started or stopped playing (see isPlaying). */
public class OnIMVoiceMsgPlayEvent {
    /**
     * The event has no state of its own; start or stop is read from cmp.
     */
    private final IMVoiceMsgCompanion cmp;

    public OnIMVoiceMsgPlayEvent(IMVoiceMsgCompanion cmp) {
        this.cmp = cmp;
    }

    public IMVoiceMsgCompanion getCmp() {
        return cmp;
    }
}
