/*
 * Gathers the timeouts and action names used for 1v1 calls, plus the format of the websocket
 * address. Many actions come in pairs, a verb such as requestCall and a matching on-prefixed name
 * such as onRequestCall. Others, like onVideoMatch and onMissCoin, stand alone.
 */
package com.calridex.audiochat.onevone.constant;

import com.gj.basemodule.common.Constants;
import com.gj.basemodule.utils.AppUtils;

public class CallConstants {
    // 1v1视频请求过期时间 single vedio request expiration time
    public static final int CALL_TIMEOUT_MS = 60 * 1000;
    // 1v1视频接受超时时间 single video receive timeout time
    public static final int ACCEPT_TIMEOUT_MS = 20 * 1000;

    public static final String ACTION_REQUEST_CALL = "requestCall";
    public static final String ACTION_ON_REQUEST_CALL = "onRequestCall";
    public static final String ACTION_CANCEL_CALL = "cancelCall";
    public static final String ACTION_ON_CANCEL_CALL = "onCancelCall";
    public static final String ACTION_REFUSE_CALL = "refuseCall";
    public static final String ACTION_ON_REFUSE_CALL = "onRefuseCall";
    public static final String ACTION_ACCEPT_CALL = "acceptCall";
    public static final String ACTION_ON_ACCEPT_CALL = "onAcceptCall";

    public static final String ACTION_ON_VIDEO_MATCH = "onVideoMatch";
    public static final String ACTION_ADD_VIDEO_MATCH_MSG = "addVideoMatchMsg";

    public static final String ACTION_STOP_CALL = "stopCall";
    public static final String ACTION_ON_STOP_CALL = "onStopCall";

    public static final String ACTION_CALL_HEARTBEAT = "callHeartbeat";
    public static final String ACTION_ON_CALL_HEARTBEAT = "onCallHeartbeat";
    public static final String ACTION_ON_CALL_RESUME = "onCallResume";
    public static final String ACTION_ON_MISS_COIN = "onMissCoin";


    public static final String ACTION_CAMERA_OPEN = "cameraOpen";
    public static final String ACTION_CAMERA_CLOSE = "cameraClose";

    // 应聘视频状态修改 Video status modification
    public static final String ACTION_APPLY_STATUS_CHANGE = "applyStatusChange";

    /**
     * String.format fills the four %s slots in order: host, port, sid, then uid. Package id and
     * version are joined in only once, when CallConstants is initialized, because the getVersion()
     * call makes this a runtime value rather than a compile-time constant.
     */
    public static final String WEBSOCKET_URL_FORMAT = "ws://%s:%s/" +
            "?sid=%s&uid=%s&platform=android&packageId=" + Constants.PACKAGE_ID + "&version=" + AppUtils.getVersion();
}
