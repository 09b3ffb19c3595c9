package com.lormedex.calridex.live.ui.livebox;

/** The answer to opening a box. */
public interface OpenBoxCallback {
    /**
     * boxType follows LiveBoxBean.type, where 1 means the year box.
     */
    void onOpenBox(int boxType, com.lormedex.calridex.live.model.LiveOpenBoxBean result);

    void onOpenFailed(int errorCode, String message);
}
