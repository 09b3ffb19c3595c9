/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client: connects to the in-process server on initSDK, logs one user in, and hands what the
 * server pushes for that user to the listeners. Callbacks and listeners run on the main thread.
 */
public class V2TIMManager {

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final String TAG = "V2TIMManager";
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private volatile V2TIMSDKConfig config = new V2TIMSDKConfig();
    private volatile V2TIMGroupListener groupListener;
    private volatile boolean initialized;
    private volatile String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    /** Connects to the in-process server; the listener hears onConnecting, then onConnectSuccess. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, final V2TIMSDKListener listener) {
        // sdkAppID is only logged and context is unused in this stub; the Tencent SDK uses the app
        // id to reach that app's accounts on its server.
        this.config = config != null ? config : new V2TIMSDKConfig();
        log("initSDK sdkAppID=" + sdkAppID);
        InProcessImServer.getInstance().attach(this);
        initialized = true;
        if (listener != null) {
            post(listener::onConnecting);
            post(listener::onConnectSuccess);
        }
        return true;
    }

    /**
     * Logs the user in; an empty user id or signature fails with ERR_INVALID_PARAMETERS. After
     * success the conversation listener hears the server's conversations of that user.
     */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        // Only the emptiness of userSig is checked here; the Tencent SDK has its server verify the
        // signature and fails login when it is wrong or expired.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        log("login " + userID);
        loginUser = userID;
        post(() -> {
            conversationManager.clearLocal();
            if (callback != null) callback.onSuccess();
            conversationManager.syncFromServer(userID);
        });
    }

    public void logout(final V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        log("logout " + loginUser);
        loginUser = null;
        post(() -> {
            conversationManager.clearLocal();
            if (callback != null) callback.onSuccess();
        });
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /** Sends a text to a group the user is in; fails with 10007 when the user is not a member. */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        // priority is ignored in this stub, while the Tencent SDK uses it to rank group messages
        // when traffic is heavy.
        return sendGroup(text, null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return sendGroup(null, customData, groupID, callback);
    }

    private String sendGroup(String text, byte[] data, String groupID, final V2TIMValueCallback<V2TIMMessage> callback) {
        String user = loggedInUser(callback);
        if (user == null) return null;
        final V2TIMMessage sent;
        try {
            sent = text != null ? InProcessImServer.getInstance().sendGroupTextMessage(user, groupID, text)
                    : InProcessImServer.getInstance().sendGroupCustomMessage(user, groupID, data);
        } catch (RuntimeException e) {
            fail(callback, 10007, e.getMessage());
            return null;
        }
        if (callback != null) post(() -> callback.onSuccess(sent));
        return sent.getMsgID();
    }

    /** Sets the group listener; null clears it. */
    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    /** The logged-in user, or null; fails the callback with the SDK's code when there is none. */
    String loggedInUser(V2TIMValueCallback<?> callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return null;
        }
        String user = loginUser;
        if (user == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    boolean isLoggedIn(String userID) {
        return userID != null && userID.equals(loginUser);
    }

    /** Called by the server, on any thread, when something changed for a user. */
    void onServerPush(final String owner, final V2TIMMessage message, final V2TIMConversation conversation,
                      final long totalUnread) {
        if (!isLoggedIn(owner)) return;
        post(() -> {
            if (!isLoggedIn(owner)) return;
            conversationManager.onConversationUpdate(conversation, totalUnread);
            if (message != null) {
                log("new message " + message.getMsgID());
                messageManager.dispatchNewMessage(message);
                if (!message.isSelf()) dispatchSimple(message);
            }
        });
    }

    private void dispatchSimple(V2TIMMessage m) {
        for (V2TIMSimpleMsgListener l : simpleMsgListeners) {
            if (m.getGroupID() == null) {
                V2TIMUserInfo sender = new V2TIMUserInfo(m.getSender());
                if (m.text != null) l.onRecvC2CTextMessage(m.getMsgID(), sender, m.text);
                else l.onRecvC2CCustomMessage(m.getMsgID(), sender, m.customData);
            } else {
                V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(m.getSender());
                if (m.text != null) l.onRecvGroupTextMessage(m.getMsgID(), m.getGroupID(), sender, m.text);
                else l.onRecvGroupCustomMessage(m.getMsgID(), m.getGroupID(), sender, m.customData);
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    private void log(String msg) {
        int level = config.getLogLevel();
        if (level != V2TIMSDKConfig.V2TIM_LOG_NONE && level <= V2TIMSDKConfig.V2TIM_LOG_INFO) {
            Log.i(TAG, msg);
        }
    }
}
