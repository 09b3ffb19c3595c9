package com.calridex.audiochat.onevone.sdk;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * The app's access to the Zego LiveRoom SDK used for 1v1 calls.
 */
public class ZegoApi {

    private static final ZegoApi INSTANCE = new ZegoApi();

    public static ZegoApi getInstance() {
        return INSTANCE;
    }

    /** Uploads the SDK's logs to Zego for diagnosis. */
    public void uploadLog() {
        ZegoLiveRoom.uploadLog();
    }
}
