/* Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud (not served by Maven; the real one needs
 * native code, camera, microphone and Tencent's servers). A device/renderer stand-in: it keeps the
 * room, preview, audio and remote views as state; no media is captured or sent. */
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    public TRTCCloudDef.TRTCParams room;
    public TXCloudVideoView localView;
    public boolean frontCamera = true, audioStarted, audioMuted;
    public int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public TXBeautyManager getBeautyManager() { return beautyManager; }
    public void setListener(TRTCCloudListener l) { listener = l; }
    /**
     * The listener is never called here, so no onEnterRoom arrives, unlike the SDK, which reports
     * entering through it; scene is ignored.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) { room = params; }
    public void exitRoom() { room = null; remoteViews.clear(); }
    public void startLocalPreview(boolean front, TXCloudVideoView view) { frontCamera = front; localView = view; }
    public void stopLocalPreview() { localView = null; }
    public void startRemoteView(String userId, TXCloudVideoView view) { remoteViews.put(userId, view); }
    public void stopRemoteView(String userId) { remoteViews.remove(userId); }
    public void startLocalAudio() { audioStarted = true; }
    public void stopLocalAudio() { audioStarted = false; }
    public void muteLocalAudio(boolean mute) { audioMuted = mute; }
    public void setAudioRoute(int route) { audioRoute = route; }
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { }
    public void enableCustomVideoCapture(boolean enable) { }
    public void startSpeedTest(int sdkAppId, String userId, String userSig) { }
    public void stopPublishing() { }
    public void switchCamera() { frontCamera = !frontCamera; }
}
