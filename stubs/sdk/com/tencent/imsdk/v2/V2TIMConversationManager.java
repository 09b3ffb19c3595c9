/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The logged-in user's conversations, read from the in-process server. */
public class V2TIMConversationManager {

    private final V2TIMManager manager;
    /** Conversation ids the listener has already heard of since login; main thread only. */
    private final Set<String> known = new HashSet<>();
    private volatile V2TIMConversationListener listener;

    V2TIMConversationManager(V2TIMManager manager) {
        this.manager = manager;
    }

    /** Sets the one conversation listener, replacing the previous one. */
    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** Fails with ERR_INVALID_PARAMETERS when the user has no conversation with that id. */
    public void getConversation(final String conversationID, final V2TIMValueCallback<V2TIMConversation> callback) {
        String user = manager.loggedInUser(callback);
        if (user == null) return;
        final V2TIMConversation conversation = InProcessImServer.getInstance().conversationOf(user, conversationID);
        if (conversation == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
        } else if (callback != null) {
            V2TIMManager.post(() -> callback.onSuccess(conversation));
        }
    }

    /** The sum of the unread counts of all the user's conversations. */
    public void getTotalUnreadMessageCount(final V2TIMValueCallback<Long> callback) {
        String user = manager.loggedInUser(callback);
        if (user == null) return;
        final long total = InProcessImServer.getInstance().totalUnreadOf(user);
        if (callback != null) V2TIMManager.post(() -> callback.onSuccess(total));
    }

    /** One page of the user's conversations from nextSeq (0: the first), at most count. */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = manager.loggedInUser(callback);
        if (user == null) return;
        List<V2TIMConversation> all = InProcessImServer.getInstance().conversationsOf(user);
        // nextSeq is a plain list index here, while the Tencent SDK's is a server cursor, so pass
        // back getNextSeq instead of computing one.
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        final V2TIMConversationResult result = new V2TIMConversationResult(
                new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        if (callback != null) V2TIMManager.post(() -> callback.onSuccess(result));
    }

    /** Clears the unread count of the conversation ("c2c_..." or "group_..."); the listener hears it changed. */
    public void markConversationRead(final String conversationID, final V2TIMCallback callback) {
        String user = manager.loggedInUser(null);
        if (user == null || !InProcessImServer.getInstance().markRead(user, conversationID)) {
            if (callback != null) V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID));
            return;
        }
        final long total = InProcessImServer.getInstance().totalUnreadOf(user);
        final V2TIMConversation read = InProcessImServer.getInstance().conversationOf(user, conversationID);
        V2TIMManager.post(() -> {
            onConversationUpdate(read, total);
            if (callback != null) callback.onSuccess();
        });
    }

    void clearLocal() {
        known.clear();
    }

    /** After login: the listener hears every conversation the server holds for the user as new. */
    void syncFromServer(String userID) {
        if (!manager.isLoggedIn(userID)) return;
        V2TIMConversationListener l = listener;
        if (l != null) l.onSyncServerStart();
        InProcessImServer server = InProcessImServer.getInstance();
        List<V2TIMConversation> fresh = new ArrayList<>();
        for (V2TIMConversation c : server.conversationsOf(userID)) {
            if (known.add(c.getConversationID())) fresh.add(c);
        }
        if (l != null) {
            if (!fresh.isEmpty()) l.onNewConversation(fresh);
            l.onSyncServerFinish();
            l.onTotalUnreadMessageCountChanged(server.totalUnreadOf(userID));
        }
    }

    void onConversationUpdate(V2TIMConversation conversation, long totalUnread) {
        boolean isNew = known.add(conversation.getConversationID());
        V2TIMConversationListener l = listener;
        if (l == null) return;
        List<V2TIMConversation> list = new ArrayList<>(Collections.singletonList(conversation));
        if (isNew) l.onNewConversation(list);
        else l.onConversationChanged(list);
        l.onTotalUnreadMessageCountChanged(totalUnread);
    }
}
