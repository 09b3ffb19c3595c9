/* Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePushConfig (not served; native code): keeps the settings. */
package com.tencent.rtmp;

public class TXLivePushConfig {
    public boolean frontCamera = true;
    public int hardwareAcceleration = 2;
    public boolean nearestIP = true;

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }
}
