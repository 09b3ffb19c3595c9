package com.gj.im;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.im.callback.IMEventListener;
import com.gj.im.callback.ImLoginCallback;
import com.gj.rong.event.CounterState;
import com.gj.rong.event.OnTimConversation;
import com.gj.rong.event.TimMessageEvent;
import com.gj.rong.model.ConnectionHolder;
import com.gj.rong.room.MessageStore;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * Static facade over the IM SDK. It forwards connection, conversation and login events to the
 * registered IMEventListeners and, through EventBus, to CounterState, OnTimConversation and
 * TimMessageEvent subscribers.
 */
public class TimManager {

    private static final String LOG_TAG = "TimDelegate";
    /** The last unread count of each Public conversation, by conversation id. */
    private static final Map<String, Integer> publicUnread = new HashMap<>();

    private static Context appContext;
    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context, int appId) {
        LogUtils.d(LOG_TAG, "timInit appid:" + appId);

        // The context is kept for getContext(), which returns null until init has run.
        appContext = context;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        V2TIMManager.getInstance().initSDK(context, appId, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                LogUtils.d(LOG_TAG, "timInit onConnecting");
                // The connection state codes used here are 1 while connecting, 3 when connected
                // (also set after a successful login), and 7 when the connect or login fails.
                ConnectionHolder.instance.imState.update(1);
            }

            @Override
            public void onConnectSuccess() {
                LogUtils.i(LOG_TAG, "timInit onConnectSuccess", true);
                ConnectionHolder.instance.imState.update(3);

                for (IMEventListener listener : imListeners) {
                    listener.onConnected();
                }
            }

            @Override
            public void onConnectFailed(int code, String msg) {
                LogUtils.d(LOG_TAG, "timInit onConnectFailed code:" + code + ",msg:" + msg, true);
                ConnectionHolder.instance.imState.update(7);

                for (IMEventListener listener : imListeners) {
                    listener.onError(code, msg);
                }
            }
        });

        // After the SDK is initialised, init clears the group listener and registers the
        // conversation and message listeners. Calling init twice adds a second simple and advanced
        // message listener, because those are added, not replaced.
        clearGroupListener();

        registerConversationListener();

        registerSimpleMsgListener(null);

        registerAdvancedMsgListener(null);
    }

    public static void registerConversationListener() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                LogUtils.d(LOG_TAG, "setConversationListener onSyncServerStart");
            }

            @Override
            public void onSyncServerFinish() {
                LogUtils.d(LOG_TAG, "setConversationListener onSyncServerFinish");
            }

            @Override
            public void onSyncServerFailed() {
                LogUtils.i(LOG_TAG, "setConversationListener onSyncServerFailed", true);
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                LogUtils.i(LOG_TAG, "setConversationListener onNewConversation" + conversationList.size(), true);
                // Listeners and subscribers only ever see group conversations of type "Public".
                // Filtering also posts the unread counter as a side effect.
                conversationList = filterPublicConversations(conversationList);
                EventBus.getDefault().post(new OnTimConversation(conversationList, true));

                for (IMEventListener listener : imListeners) {
                    listener.onConversationsUpdated(conversationList);
                }
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                LogUtils.d(LOG_TAG, "setConversationListener onConversationChanged");
                conversationList = filterPublicConversations(conversationList);
                EventBus.getDefault().post(new OnTimConversation(conversationList, false));

                for (IMEventListener listener : imListeners) {
                    listener.onConversationsUpdated(conversationList);
                }
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                LogUtils.i(LOG_TAG, "setConversationListener onTotalUnreadMessageCountChanged:" + totalUnreadCount,
                        true);
            }
        });
    }

    /**
     * Returns the "Public" conversations in input order and posts the unread sum of every Public
     * conversation seen so far into CounterState. For example, Public groups with 2 and 5 unread
     * give 7; a later batch with only the first group at 0 gives 5.
     */
    public static List<V2TIMConversation> filterPublicConversations(List<V2TIMConversation> allConversations) {
        List<V2TIMConversation> publicConversations = new ArrayList<>();
        for (V2TIMConversation c : allConversations) {
            if ("Public".equals(c.getGroupType())) {
                publicConversations.add(c);
                publicUnread.put(c.getConversationID(), c.getUnreadCount());
            }
        }
        int totalUnread = 0;
        for (int unread : publicUnread.values()) {
            totalUnread += unread;
        }

        // The total replaces CounterState.totalBase and is posted sticky, so subscribers that
        // register later still get the latest count.
        CounterState.totalBase = totalUnread;
        EventBus.getDefault().postSticky(new CounterState(totalUnread));
        return publicConversations;
    }

    public static void clearGroupListener() {
        V2TIMManager.getInstance().setGroupListener(null);
    }

    public static void fetchTotalUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                LogUtils.i(LOG_TAG, "getTotalUnreadMessageCount onSuccess:" + count, true);
                // This overwrites the same base that filterPublicConversations and
                // fetchFamilyUnreadCount set. Whichever finishes last wins, and the count here
                // includes all conversations, not only Public ones.
                CounterState.totalBase = count.intValue();
                EventBus.getDefault().postSticky(new CounterState(count.intValue()));
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(LOG_TAG, "getTotalUnreadMessageCount error code:" + code + ",msg:" + msg, true);
            }
        });
    }

    public static void fetchFamilyUnreadCount() {
        String fid = UserInfoConfig.getInstance().fid;
        // Without a family id there is no group to look up, so nothing is posted.
        if (TextUtils.isEmpty(fid)) return;

        // The family conversation id is "group_" followed by the fid.
        V2TIMManager.getConversationManager().getConversation("group_" + fid, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                LogUtils.i(LOG_TAG, "getTotalUnreadMessageCount onSuccess:" + v2TIMConversation.getUnreadCount(), true);
                CounterState.totalBase = v2TIMConversation.getUnreadCount();
                EventBus.getDefault().postSticky(new CounterState(v2TIMConversation.getUnreadCount()));
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(LOG_TAG, "getFamilyUnreadMessageCount error code:" + code + ",msg:" + msg, true);
            }
        });
    }

    private static List<IMEventListener> imListeners = new ArrayList<>();
    public static void addListener(IMEventListener l) {
        LogUtils.d(LOG_TAG, "addIMEventListener:" + imListeners.size() + "|l:" + l, true);

        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (null != l && !imListeners.contains(l)) {
            imListeners.add(l);
        }
    }

    /**
     * Passing null removes every listener, not just one.
     */
    public static void removeListener(IMEventListener l) {
        LogUtils.w(LOG_TAG, "removeIMEventListener:" + imListeners.size() + "|l:" + l, true);

        if (null == l) {
            imListeners.clear();
        } else {
            imListeners.remove(l);
        }
    }

    /**
     * The parameter l is not used; a fixed listener that only logs is always added.
     */
    public static void registerSimpleMsgListener(V2TIMSimpleMsgListener l){
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                LogUtils.d(LOG_TAG, "onRecvC2CTextMessage text:" + text);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                LogUtils.d(LOG_TAG, "onRecvC2CTextMessage customData:" + customData);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                LogUtils.d(LOG_TAG, "onRecvGroupTextMessage text:" + text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                LogUtils.d(LOG_TAG, "onRecvGroupCustomMessage customData:" + customData);
            }
        });
    }

    /**
     * The parameter l is not used. The listener added here stores and posts only messages received
     * from others.
     */
    public static void registerAdvancedMsgListener(V2TIMAdvancedMsgListener l) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                LogUtils.d(LOG_TAG, "onRecvNewMessage v2TIMMessage:" + v2TIMMessage.toString());

                // Messages sent by this user are neither stored nor posted.
                if (!v2TIMMessage.isSelf()) {
                    MessageStore.holder.getInstance().saveMessage(v2TIMMessage);

                    EventBus.getDefault().post(new TimMessageEvent(v2TIMMessage));
                }
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                LogUtils.d(LOG_TAG, "onRecvC2CReadReceipt");
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                LogUtils.d(LOG_TAG, "onRecvMessageRevoked msgID:" + msgID);
            }

            @Override
            public void onRecvMessageModified(V2TIMMessage v2TIMMessage) {
                LogUtils.d(LOG_TAG, "onRecvMessageModified");
            }
        });
    }

    public static void login2(final ImLoginCallback callback) {
        // The signature and the user id are read at call time, so login uses whatever config
        // values are current then.
        String wangsuSig = MFConfig.getInstance().userSig;
        // 签名属于登录凭证，日志中只标明是否为空
        LogUtils.i(LOG_TAG, "timLogin:" + (TextUtils.isEmpty(wangsuSig) ? "" : "******"), true);

        String wangsuID = UserInfoConfig.getInstance().id;
        LogUtils.i(LOG_TAG, "timLogin:" + wangsuID, true);

        V2TIMManager.getInstance().login(wangsuID, wangsuSig, new ImLoginCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(LOG_TAG, "timLogin success", true);
                ConnectionHolder.instance.imState.update(3);

                // After a successful login, the unread base is reset to the family group's count
                // and no longer the total.
                fetchFamilyUnreadCount();

                for (IMEventListener listener : imListeners) {
                    listener.onConnected();
                }

                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                LogUtils.d(LOG_TAG, "timLogin error code:" + code + ",msg:" + msg, true);
                ConnectionHolder.instance.imState.update(7);
                // These three codes are taken as an invalid credential, and the user is told to
                // restart the app. The listeners and callback are still notified.
                if (code == 6017 || code == 6026 || code== 70001) {
                    AppContextUtil.showToast("token无效，请重启APP恢复");
                }

                for (IMEventListener listener : imListeners) {
                    listener.onError(code, msg);
                }

                if (null != callback) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public static void logout2(final V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(LOG_TAG, "logout success", true);
                publicUnread.clear();

                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(LOG_TAG, "logout error code:" + code + ",msg:" + msg, true);

                if (null != callback) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
