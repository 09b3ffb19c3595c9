package com.gj.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gj.rong.conversations.handler.ConnectionStatusSwitchMap;
import com.gj.rong.event.CounterState;
import com.lormedex.calridex.receiver.UserOffLineReceiver;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The app's entry to RongCloud IM: one instance for the app.
 */
public class RongCloudDelegate {

    /** The RongCloud app key of this app. */
    public static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final RongCloudDelegate INSTANCE = new RongCloudDelegate();

    /**
     * volatile so a user set on one thread is seen by reads on other threads without locking.
     */
    private volatile UserInfo currentUser;

    private RongCloudDelegate() {
    }

    public static RongCloudDelegate getInstance() {
        return INSTANCE;
    }

    /** Sets the RongCloud client up with the app key. */
    public void init(Context context) {
        RongIMClient.init(context, RONG_APP_KEY);
        // Messages the server pushes: the chat and the conversation list hear them as events,
        // and the unread badge is counted again.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            // Both events are posted for every message, with left passed on unchanged; subscribers
            // of either type hear the same message.
            EventBus.getDefault().post(new com.gj.rong.event.RongCloudNewMsgEvent(message, left));
            EventBus.getDefault().post(new com.gj.rong.event.NewMsgEvent(message, left));
            // Each received message starts a new unread query, so a burst of messages makes one
            // query per message.
            refreshUnreadCount();
            return false;
        });
    }

    /** Decides, instead of the server, whether a private message may be sent (none by default). */
    public interface StateProvider {
        boolean shouldIntercept();

        String getInterceptReason();
    }

    /**
     * null means no provider is set; it can be replaced at any time, so read it at each use.
     */
    private volatile StateProvider stateProvider;

    public StateProvider getStateProvider() {
        return stateProvider;
    }

    public void setStateProvider(StateProvider provider) {
        stateProvider = provider;
    }

    public void updateUnreadCount() {
        refreshUnreadCount();
    }

    /** The user the app speaks as in RongCloud messages; null until set. */
    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String id, String name, String head) {
        // An empty or null head gives a user with no portrait; id and name are kept as given.
        currentUser = new UserInfo(id, name, TextUtils.isEmpty(head) ? null : Uri.parse(head));
    }

    /**
     * Connects to RongCloud with the user's token; a login of the same user elsewhere is broadcast as
     * ACTION_USER_OFFLINE.
     */
    public void connect(String token, RongIMClient.ConnectCallback callback) {
        // The status listener is set again on every connect call, before connecting, so status
        // changes during the connect are heard.
        RongIMClient.setConnectionStatusListener(status -> {
            // The switch map turns the status into a case number. Only case 3 sends
            // ACTION_USER_OFFLINE; every other status is ignored.
            switch (ConnectionStatusSwitchMap.$SwitchMap$io$rong$imlib$RongIMClient$ConnectionStatusListener$ConnectionStatus[status.ordinal()]) {
                case 3:
                    AppContextUtil.getContext().sendBroadcast(new Intent(UserOffLineReceiver.ACTION_USER_OFFLINE));
                    break;
                default:
                    break;
            }
        });
        RongIMClient.connect(token, callback);
    }

    /**
     * Posts the unread count (sticky) as a CounterState: the RongCloud private unread count is the
     * offset added to the Tencent IM family count that TimManager keeps as the base.
     */
    public void refreshUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count is taken as 0. The offset is written before the post, so a
                // subscriber reading totalOffset sees the new value.
                CounterState.totalOffset = count == null ? 0 : count;
                // Sticky, so a subscriber that registers later still gets the latest count at
                // once.
                EventBus.getDefault().postSticky(new CounterState(CounterState.totalOffset));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
