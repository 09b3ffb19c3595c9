/* Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudDef: the parameter types and constants used. */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCVideoEncParam {
        public int videoResolution, videoFps, videoBitrate, videoResolutionMode;
    }

    public static class TRTCParams {
        public int sdkAppId, roomId, role;
        public String userId, userSig, privateMapKey, businessInfo, streamId;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId; this.userId = userId; this.userSig = userSig;
            this.roomId = roomId; this.privateMapKey = privateMapKey; this.businessInfo = businessInfo;
        }
    }
}
