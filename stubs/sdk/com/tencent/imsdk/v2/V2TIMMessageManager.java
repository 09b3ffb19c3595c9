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

    /** A custom message to send or insert; it is stored only when sent or inserted. */
    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, System.currentTimeMillis() / 1000, V2TIMManager.getInstance().getLoginUser(),
                null, null, true, null, data);
    }

    /** Stores msg in the user's own copy of the group's conversation only, as sent by sender. */
    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender,
                                                   final V2TIMValueCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().loggedInUser(callback);
        if (user == null) return null;
        final V2TIMMessage stored;
        try {
            stored = InProcessImServer.getInstance().insertLocalGroupMessage(user, groupID, sender, msg);
        } catch (RuntimeException e) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, e.getMessage());
            return null;
        }
        if (callback != null) V2TIMManager.post(() -> callback.onSuccess(stored));
        return stored.getMsgID();
    }

    /** Clears the unread count of the group's conversation. */
    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().markConversationRead("group_" + groupID, callback);
    }

    /** Deletes the message from the user's own storage. */
    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        deleteMessages(java.util.Collections.singletonList(msg), callback);
    }

    /** Deletes the messages from the user's own storage. */
    public void deleteMessages(List<V2TIMMessage> messages, final V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loggedInUser(null);
        if (user == null) {
            if (callback != null) V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "not logged in"));
            return;
        }
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (V2TIMMessage m : messages) ids.add(m.getMsgID());
        // Only this user's copy is removed, as in deleteMessageFromLocalStorage; the SDK's
        // deleteMessages also removes the messages from the cloud history.
        InProcessImServer.getInstance().deleteLocal(user, ids);
        if (callback != null) V2TIMManager.post(callback::onSuccess);
    }

    void dispatchNewMessage(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : advancedMsgListeners) {
            l.onRecvNewMessage(message);
        }
    }
}
