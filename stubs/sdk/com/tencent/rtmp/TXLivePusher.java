/* Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePusher (not served; native code, camera and a
 * licence). A device stand-in: keeps its config, quality and listener; no stream is pushed. */
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePusher {
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private int videoQuality;
    private boolean previewing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK applies the value to the camera's exposure.
     */
    public void setExposureCompensation(float value) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewing = false;
    }

    public void stopPusher() {
        listener = null;
    }
}
