package com.gj.basemodule.model;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

/** A voice message's file finished downloading. */
public class OnIMVoiceMsgDownloadedEvent {
    /**
     * The companion of the voice message whose download finished.
     */
    private final IMVoiceMsgCompanion cmp;

    public OnIMVoiceMsgDownloadedEvent(IMVoiceMsgCompanion cmp) {
        this.cmp = cmp;
    }

    public IMVoiceMsgCompanion getCmp() {
        return cmp;
    }
}
