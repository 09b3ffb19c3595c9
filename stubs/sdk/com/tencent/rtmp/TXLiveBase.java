/* Stand-in for Tencent's LiteAV live SDK: not served by Maven; native code, camera and a licence. */
package com.tencent.rtmp;

public final class TXLiveBase {

    private TXLiveBase() {
    }

    public static String getSDKVersionStr() {
        // A fixed string here, not a version number as the SDK gives.
        return "stand-in";
    }
}
