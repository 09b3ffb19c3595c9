/*
 * Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.ZegoLiveRoom (not served by Maven;
 * the real one needs its native library and Zego's server). Plain: there are no SDK logs to
 * upload and no server to take them.
 */
package com.zego.zegoliveroom;

public class ZegoLiveRoom {

    /** Would upload the SDK's logs to Zego; the stand-in has none, so nothing is sent. */
    public static void uploadLog() {
    }
}
