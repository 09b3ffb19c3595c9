package com.calridex.audiochat.onevone.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;

import com.calridex.audiochat.R;
import com.calridex.audiochat.onevone.activity.VideoCallActivity;
import com.calridex.audiochat.onevone.constant.CallConstants;
import com.calridex.audiochat.onevone.constant.CallIntentKeys;
import com.calridex.audiochat.onevone.constant.OVONoBalanceToRemainEvent;
import com.calridex.audiochat.onevone.constant.OVOOnCallHeartbeat;
import com.calridex.audiochat.onevone.event.CallStateEvent;
import com.calridex.audiochat.onevone.viewmodel.TRTCCallingImpl;
import com.calridex.audiochat.onevone.viewmodel.ZegoVideoRoom;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.lormedex.calridex.event.CallMessageEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import sensetime.senseme.com.effects.SenseCameraView;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * Runs the app's 1v1 audio and video calls, one at a time. Placing, answering, refusing and ending
 * calls go through the call signalling: the WebSocket of CallConstants.WEBSOCKET_URL_FORMAT, whose
 * host:port is the setting "app.socket.domain" (a system property). The media (Zego or TRTC) follow
 * the call screens.
 */
public class ChatCallManager {

    private static final String TAG = "ChatCallManager";
    /**
     * One instance for the app; its fields hold the single call in progress.
     */
    private static final ChatCallManager INSTANCE = new ChatCallManager();

    public static final int STATE_SHOWN = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_REFUSED = 4;

    /**
     * OkHttp calls the listener on its own thread. Signals are posted here so that onSignal and
     * its EventBus posts run on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket socket;
    private String socketUser;

    /** The call in progress: its peer's user id, or null when idle. */
    private String callTargetId;
    private boolean video;
    private boolean outgoing;
    private boolean connected;
    private boolean minimized;
    private boolean pageShowing;
    private long startTime;
    private int roomId;
    private int rtcType;
    private CallStatus callStatus = new CallStatus();
    private ZegoVideoRoom zegoRoom;

    public static ChatCallManager getInstance() {
        return INSTANCE;
    }

    /** Connects the call signalling for the logged-in user; called again after a relogin. */
    public synchronized void init() {
        String uid = UserInfoConfig.getInstance().id;
        String domain = System.getProperty("app.socket.domain");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(domain)) {
            LogUtils.log(TAG, "init: no user or no socket address");
            return;
        }
        // The same user with a socket needs nothing. For a different user, the old socket is
        // closed with code 1000 before the new one opens.
        if (socket != null && uid.equals(socketUser)) return;
        if (socket != null) socket.close(1000, "relogin");
        // domain must be host:port; without a colon, hostPort[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] hostPort = domain.split(":");
        String sid = SessionStore.getInstance().get("uid");
        String url = String.format(CallConstants.WEBSOCKET_URL_FORMAT, hostPort[0], hostPort[1], sid, uid);
        // Set before connecting, so a repeated init for this user returns early even while the
        // socket is still opening.
        socketUser = uid;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                main.post(() -> onSignal(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                LogUtils.log(TAG, "signalling closed: " + code);
                // Answers the server's close so the closing handshake completes.
                webSocket.close(1000, null);
                synchronized (ChatCallManager.this) {
                    // Only the current socket is cleared, so a late close of a replaced socket
                    // does not drop the new one. onAppForeground or the next send reconnects.
                    if (socket == webSocket) socket = null;
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtils.log(TAG, "signalling failed: " + t);
                synchronized (ChatCallManager.this) {
                    if (socket == webSocket) socket = null;
                }
            }
        });
        LogUtils.log(TAG, "init " + url);
    }

    /** The app came back to the foreground: reconnects the signalling if it dropped. */
    public synchronized void onAppForeground() {
        if (socket == null) init();
    }

    private synchronized void send(String action, String uid, JSONObject extra) {
        try {
            // extra is changed in place: action and uid are added to the caller's object.
            JSONObject json = extra != null ? extra : new JSONObject();
            json.put("action", action);
            json.put("uid", uid);
            // Connects lazily, and OkHttp queues the text until the socket opens. With no user or
            // no address the message is dropped.
            if (socket == null) init();
            if (socket != null) socket.send(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True from startCall or an incoming request until endCall clears callTargetId.
     */
    public synchronized boolean isCalling() {
        return callTargetId != null;
    }

    public boolean isInCall() {
        return isCalling();
    }

    public synchronized boolean isCallOngoing() {
        return isCalling();
    }

    public synchronized boolean isCallConnected() {
        return connected;
    }

    public synchronized boolean isCallPageShowing() {
        return pageShowing;
    }

    public synchronized boolean isCallMinimized() {
        return minimized;
    }

    public synchronized boolean isInSmallWindow() {
        return minimized;
    }

    public synchronized String getCallTargetId() {
        return callTargetId;
    }

    public synchronized CallStatus getCallStatus() {
        return callStatus;
    }

    public synchronized boolean isVideo() {
        return video;
    }

    /**
     * Places a call of callType (0 video, 1 audio) to targetId from activity: the outgoing screen
     * opens and the request goes out on the signalling.
     */
    public synchronized void startCall(BaseMFragmentActivity activity, String targetId, int callType) {
        // Only one call at a time.
        if (isCalling()) {
            AppContextUtil.showToast(R.string.calling_please_again_later);
            return;
        }
        callTargetId = targetId;
        // callType 0 is video; any other value is audio.
        video = callType == 0;
        outgoing = true;
        connected = false;
        minimized = false;
        // Each call gets fresh settings; endCall leaves the old ones in place until then.
        callStatus = new CallStatus();
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", video ? CallIntentKeys.CALL_TYPE_VIDEO : CallIntentKeys.CALL_TYPE_AUDIO);
        } catch (JSONException ignored) {
        }
        // The request goes out before the screen opens.
        send(CallConstants.ACTION_REQUEST_CALL, targetId, extra);
        Activity from = activity != null ? activity : null;
        Intent intent = new Intent(AppContextUtil.getContext(), VideoCallActivity.class)
                .putExtra(CallIntentKeys.EXTRA_USER_ID, targetId)
                .putExtra(CallIntentKeys.EXTRA_CALL_TYPE, video ? CallIntentKeys.CALL_TYPE_VIDEO : CallIntentKeys.CALL_TYPE_AUDIO);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (from != null) from.startActivity(intent);
        else AppContextUtil.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A signalling message from the server. */
    private void onSignal(String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not JSON is ignored.
            return;
        }
        String action = json.optString("action");
        String uid = json.optString("uid");
        // Requests are handled even during a call, and onRequestCall refuses them. Every other
        // signal must come from the current peer.
        if (CallConstants.ACTION_ON_REQUEST_CALL.equals(action)) {
            // A request without a type is taken as video.
            onRequestCall(uid, json.optInt("type", CallIntentKeys.CALL_TYPE_VIDEO));
            return;
        }
        synchronized (this) {
            if (callTargetId == null || !callTargetId.equals(uid)) {
                LogUtils.log(TAG, "signal for no call: " + text);
                return;
            }
        }
        switch (action) {
            case CallConstants.ACTION_ON_ACCEPT_CALL:
                synchronized (this) {
                    connected = true;
                    // The duration is timed from when the accept arrives, on the local clock.
                    startTime = System.currentTimeMillis();
                    roomId = json.optInt("roomId");
                    rtcType = json.optInt("rtcType");
                }
                EventBus.getDefault().post(new CallStateEvent(uid, STATE_CONNECTED));
                break;
            case CallConstants.ACTION_ON_REFUSE_CALL:
                // REFUSED is posted before endCall's ENDED, so the call screen sees the refusal
                // first.
                EventBus.getDefault().post(new CallStateEvent(uid, STATE_REFUSED));
                // The peer ended the call, so nothing is sent back.
                endCall(false);
                break;
            case CallConstants.ACTION_ON_STOP_CALL:
            case CallConstants.ACTION_ON_CANCEL_CALL:
                endCall(false);
                break;
            case CallConstants.ACTION_ON_CALL_HEARTBEAT:
                EventBus.getDefault().post(new OVOOnCallHeartbeat());
                break;
            case CallConstants.ACTION_ON_MISS_COIN:
                EventBus.getDefault().post(new OVONoBalanceToRemainEvent());
                break;
            default:
                break;
        }
    }

    /** uid calls the user: the incoming screen opens, or the call is refused while another one runs. */
    private void onRequestCall(String uid, int type) {
        synchronized (this) {
            if (isCalling()) {
                // Busy: the new caller is refused at once, and the current call is untouched.
                send(CallConstants.ACTION_REFUSE_CALL, uid, null);
                return;
            }
            callTargetId = uid;
            video = type != CallIntentKeys.CALL_TYPE_AUDIO;
            outgoing = false;
            connected = false;
            minimized = false;
            callStatus = new CallStatus();
        }
        // Started outside the lock; incoming calls always open in a new task.
        AppContextUtil.getContext().startActivity(new Intent(AppContextUtil.getContext(), VideoCallActivity.class)
                .putExtra(CallIntentKeys.EXTRA_USER_ID, uid).putExtra(CallIntentKeys.EXTRA_CALL_TYPE, type)
                .putExtra(CallIntentKeys.EXTRA_REQUEST_CALL_KEY, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The user answers the ringing incoming call: acceptCall goes out and the running screen opens. */
    public void acceptCall() {
        String target;
        synchronized (this) {
            // Acts only for a ringing incoming call; a second tap or an outgoing call does
            // nothing.
            if (callTargetId == null || outgoing || connected) return;
            target = callTargetId;
            connected = true;
            startTime = System.currentTimeMillis();
        }
        send(CallConstants.ACTION_ACCEPT_CALL, target, null);
        EventBus.getDefault().post(new CallStateEvent(target, STATE_CONNECTED));
    }

    /** The user ends the call: a running one is stopped, a ringing one cancelled (refused when incoming). */
    public void hangUp() {
        endCall(true);
    }

    private void endCall(boolean tellPeer) {
        String target;
        boolean wasConnected, wasVideo, wasOutgoing;
        long start;
        synchronized (this) {
            // State is cleared under the lock before anything is sent, so a second hangUp or a
            // late signal finds no call and returns.
            if (callTargetId == null) return;
            target = callTargetId;
            wasConnected = connected;
            wasVideo = video;
            wasOutgoing = outgoing;
            start = startTime;
            callTargetId = null;
            connected = false;
            minimized = false;
        }
        if (tellPeer) {
            // A connected call is stopped, a ringing outgoing call is cancelled and a ringing
            // incoming call is refused.
            send(wasConnected ? CallConstants.ACTION_STOP_CALL
                    : wasOutgoing ? CallConstants.ACTION_CANCEL_CALL : CallConstants.ACTION_REFUSE_CALL, target, null);
        }
        if (zegoRoom != null) {
            zegoRoom.stopPreview(true);
            zegoRoom.release();
            zegoRoom = null;
        }
        // Only connected calls leave a record. The duration is in whole seconds: 65,400 ms gives
        // 65. The calling side's id is passed before the called side's.
        if (wasConnected) {
            long end = System.currentTimeMillis();
            String me = UserInfoConfig.getInstance().id;
            EventBus.getDefault().post(new CallMessageEvent(wasVideo, false, (int) ((end - start) / 1000), start, end,
                    -1, "", 0, wasOutgoing ? me : target, wasOutgoing ? target : me, null));
        }
        // ENDED is posted for every end, after the record.
        EventBus.getDefault().post(new CallStateEvent(target, STATE_ENDED));
    }

    public synchronized int getRoomId() {
        return roomId;
    }

    public synchronized int getRtcType() {
        return rtcType;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized void setPageShowing(boolean showing) {
        pageShowing = showing;
        // A shown call page means the call is no longer minimized.
        if (showing) minimized = false;
    }

    synchronized void minimize() {
        minimized = true;
    }

    private ZegoVideoRoom zego() {
        // Created on first use and released by endCall; any media call after that creates a new
        // one.
        if (zegoRoom == null) zegoRoom = new ZegoVideoRoom();
        return zegoRoom;
    }

    public void startPreview(TextureView view) {
        zego().startPreview(view);
    }

    public void stopPreview() {
        zego().stopPreview(true);
        TRTCCallingImpl.instance.stopPreview();
    }

    public void startPlay(String streamId, TextureView view) {
        zego().startPlay(streamId, view);
    }

    public void switchPlayView(TextureView view) {
        String target = getCallTargetId();
        // With no call in progress, the view is left as is.
        if (target != null) zego().updatePlayView(target, view);
    }

    public void startTrtcPreview(SenseCameraView view, boolean front) {
        view.startCamera();
    }

    public void startTrtcPlay(String userId, TXCloudVideoView view) {
        TRTCCallingImpl.instance.startRemoteView(userId, view);
    }

    public void switchTrtcPlayView(TXCloudVideoView view) {
        String target = getCallTargetId();
        if (target != null) TRTCCallingImpl.instance.startRemoteView(target, view);
    }

    public void switchCamera(boolean front) {
        zego().switchCamera(front);
        TRTCCallingImpl.instance.switchCamera(front);
    }

    public void enableLocalVideo(boolean enable) {
        zego().enableCamera(enable);
    }
}
