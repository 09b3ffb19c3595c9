/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Messages of the logged-in user. */
public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !advancedMsgListeners.contains(listener)) {
            advancedMsgListeners.add(listener);
        }
    }

    /** The newest count messages of a group the user is in, newest first (lastMsg paging is not kept). */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().loggedInUser(callback);
        if (user == null) return;
        final List<V2TIMMessage> list = InProcessImServer.getInstance().groupHistoryOf(user, groupID, count);
        if (callback != null) V2TIMManager.post(() -> callback.onSuccess(list));
    }

    void dispatchNewMessage(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : advancedMsgListeners) {
            l.onRecvNewMessage(message);
        }
    }
}
