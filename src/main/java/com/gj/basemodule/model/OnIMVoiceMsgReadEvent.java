package com.gj.basemodule.model;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

/** A voice message was listened to. */
public class OnIMVoiceMsgReadEvent {
    /**
     * The companion of the message just listened to; no other data.
     */
    private final IMVoiceMsgCompanion cmp;

    public OnIMVoiceMsgReadEvent(IMVoiceMsgCompanion cmp) {
        this.cmp = cmp;
    }

    public IMVoiceMsgCompanion getCmp() {
        return cmp;
    }
}
