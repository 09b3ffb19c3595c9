package com.calridex.audiochat.onevone.sdk;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * The app's access to the Zego LiveRoom SDK used for 1v1 calls: one engine for the app, set up
 * for the logged-in user.
 */
public class ZegoApi {

    private static final ZegoApi INSTANCE = new ZegoApi();
    /**
     * One engine for the whole app; every caller gets this same instance.
     */
    private final ZegoLiveRoom zegoRoom = new ZegoLiveRoom();
    /**
     * Null until initUser runs.
     */
    private String userId;
    private String userName;

    public static ZegoApi getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static ZegoApi getZegoApi() {
        return INSTANCE;
    }

    /** Sets the user the engine logs into rooms as. */
    public void initUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public ZegoLiveRoom getZegoRoom() {
        return zegoRoom;
    }

    /** Uploads the SDK's logs to Zego for diagnosis. */
    public void uploadLog() {
        ZegoLiveRoom.uploadLog();
    }
}
