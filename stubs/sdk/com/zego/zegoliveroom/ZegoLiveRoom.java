/*
 * Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.ZegoLiveRoom (not served by Maven;
 * the real one needs its native library and Zego's server). A device/renderer stand-in: preview,
 * camera and played streams are kept as state; nothing is captured, sent or drawn. There are no
 * SDK logs to upload.
 */
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveRoom {
    public Object previewView;
    public boolean previewing, cameraEnabled = true, frontCam = true;
    public int beauty;
    public IZegoDeviceEventCallback deviceEventCallback;
    /** Stream id to its render view. */
    public final Map<String, Object> playing = new HashMap<>();

    /** Would upload the SDK's logs to Zego; the stand-in has none, so nothing is sent. */
    public static void uploadLog() {
    }

    public boolean enableBeautifying(int feature) { beauty = feature; return true; }
    public boolean setPreviewView(Object view) { previewView = view; return true; }
    /**
     * Mode ignored here; Zego's scales the preview by it.
     */
    public boolean setPreviewViewMode(int mode) { return true; }
    public boolean startPreview() { previewing = true; return true; }
    public boolean stopPreview() { previewing = false; return true; }
    public boolean enableCamera(boolean enable) { cameraEnabled = enable; return true; }
    public boolean setFrontCam(boolean front) { frontCam = front; return true; }
    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) { deviceEventCallback = callback; }
    public boolean startPlayingStream(String streamId, Object view) { playing.put(streamId, view); return true; }
    public boolean stopPlayingStream(String streamId) { playing.remove(streamId); return true; }
    public boolean updatePlayView(String streamId, Object view) { playing.put(streamId, view); return true; }
    public boolean setViewMode(int mode, String streamId) { return true; }
    /**
     * Ignored here; Zego's pauses or resumes that stream's video.
     */
    public int activateVideoPlayStream(String streamId, boolean active) { return 0; }
    public int activateAudioPlayStream(String streamId, boolean active) { return 0; }
}
