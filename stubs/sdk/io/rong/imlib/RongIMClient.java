/*
 * Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient, IMLib): not served by Maven,
 * and the real one needs its native library and RongCloud's server. This one keeps each user's
 * conversations and messages in memory, the way IMLib keeps them in its local database, and
 * answers its callbacks on the main thread.
 *
 * Tokens: a RongCloud token carries the user it was issued for. Here a token reads
 * "<userId>:<secret>" (or just the user id); an empty token is refused as incorrect.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /** The result of an asynchronous call, answered on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The result of connect: onSuccess gets the user id the token belongs to. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /**
     * IMLib's ErrorCode has many more codes than these.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        RC_CONN_REDIRECTED(31006, "connection redirected"),
        RC_CONN_USER_BLOCKED(31009, "user blocked"),
        CLIENT_NOT_INIT(33001, "client not initialised"),
        DATABASE_ERROR(33002, "no user database: not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    /** Hears the connection's status changes. */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    private volatile ConnectionStatusListener connectionStatusListener;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.connectionStatusListener = listener;
    }

    private void status(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener l = connectionStatusListener;
        if (l != null) post(() -> l.onChanged(status));
    }

    /** One conversation with its messages, oldest first. */
    private static final class Chat {
        final Conversation conversation = new Conversation();
        final List<Message> messages = new ArrayList<>();
        /** Removed from the conversation list; a new message brings it back. */
        boolean removed;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** A send of an image: stored (attached), uploaded (progress), then sent or failed. */
    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** Hears the messages that arrive for the current user; left is how many are still queued. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Hears read receipts of sent messages. */
    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);
    }

    /** An operation with no result. */
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private volatile OnReceiveMessageListener receiveMessageListener;
    private volatile ReadReceiptListener readReceiptListener;

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        INSTANCE.readReceiptListener = listener;
    }

    /**
     * Only CONNECTED or DISCONNECTED here, so after connectElsewhere this reads DISCONNECTED.
     * IMLib reports the last status, such as KICKED_OFFLINE_BY_OTHER_CLIENT.
     */
    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connected ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /**
     * The RongCloud server's side of this stand-in: a message from senderUserId arrives for the
     * connected user toUserId. It is stored in the private conversation with the sender, and the
     * receive listener hears it, as IMLib does with a message pushed by the server. A user that is
     * not connected here gets it stored, and the listener hears it on that user's next connect.
     */
    public void deliver(String senderUserId, String toUserId, MessageContent content) {
        Message message;
        synchronized (this) {
            Map<String, Chat> store = stores.computeIfAbsent(toUserId, id -> new LinkedHashMap<>());
            Chat thread = store.computeIfAbsent(key(Conversation.ConversationType.PRIVATE, senderUserId), k -> {
                Chat t = new Chat();
                t.conversation.setConversationType(Conversation.ConversationType.PRIVATE);
                t.conversation.setTargetId(senderUserId);
                return t;
            });
            message = newMessage(Conversation.ConversationType.PRIVATE, senderUserId, senderUserId, content);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setReceivedStatus(new Message.ReceivedStatus(0));
            add(thread, message);
            if (counted(content)) {
                thread.conversation.setUnreadMessageCount(thread.conversation.getUnreadMessageCount() + 1);
            }
            if (!connected || !toUserId.equals(currentUserId)) {
                offline.computeIfAbsent(toUserId, id -> new ArrayList<>()).add(message);
                return;
            }
        }
        OnReceiveMessageListener l = receiveMessageListener;
        if (l != null) post(() -> l.onReceived(message, 0));
    }

    /** Stores the message as sending, then sends it: the target's store gets it as received. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here. IMLib uses them for the push notification an
        // offline recipient gets.
        send(type, targetId, content, new SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onError(Message message, ErrorCode code) {
                if (callback != null) callback.onError(message, code);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onProgress(Message message, int progress) {
            }
        });
    }

    /** As sendMessage, for an image (uploaded at once here). */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, SendImageMessageCallback callback) {
        // onProgress is never called here. IMLib reports the upload's progress before onSuccess.
        send(type, targetId, content, callback);
    }

    private void send(Conversation.ConversationType type, String targetId, MessageContent content, SendImageMessageCallback callback) {
        Message message;
        boolean online;
        synchronized (this) {
            Chat thread = thread(type, targetId);
            if (thread == null || content == null) {
                Message failed = content == null ? null : Message.obtain(targetId, type, content);
                if (callback != null) post(() -> callback.onError(failed, thread == null ? ErrorCode.DATABASE_ERROR : ErrorCode.PARAMETER_ERROR));
                return;
            }
            message = newMessage(type, targetId, currentUserId, content);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setReceivedStatus(new Message.ReceivedStatus(1));
            add(thread, message);
            online = connected;
        }
        if (callback != null) post(() -> callback.onAttached(message));
        if (!online) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) post(() -> callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE));
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        // Only a private message reaches another user's store here. A group or other
        // conversation's message is stored for the sender alone, while IMLib delivers it to the
        // members.
        if (type == Conversation.ConversationType.PRIVATE) {
            String me = currentUserId;
            synchronized (this) {
                // The recipient's copy is only stored. Unlike deliver, it is not queued in
                // offline, so no receive listener ever hears it, where IMLib would push it to the
                // recipient.
                Map<String, Chat> other = stores.computeIfAbsent(targetId, id -> new LinkedHashMap<>());
                Chat thread = other.computeIfAbsent(key(type, me), k -> {
                    Chat t = new Chat();
                    t.conversation.setConversationType(type);
                    t.conversation.setTargetId(me);
                    return t;
                });
                Message copy = newMessage(type, me, me, content);
                copy.setMessageDirection(Message.MessageDirection.RECEIVE);
                copy.setSentStatus(Message.SentStatus.RECEIVED);
                copy.setReceivedStatus(new Message.ReceivedStatus(0));
                add(thread, copy);
                if (counted(content)) thread.conversation.setUnreadMessageCount(thread.conversation.getUnreadMessageCount() + 1);
            }
        }
        if (callback != null) post(() -> callback.onSuccess(message));
    }

    /** Writes the received status to the stored message of that id. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            for (Chat thread : store.values()) {
                for (Message m : thread.messages) {
                    if (m.getMessageId() == messageId) {
                        m.setReceivedStatus(status);
                        found = true;
                    }
                }
            }
        }
        answer(callback, found);
    }

    /** Tells the user's other devices that the conversation was read up to timestamp: no other devices here. */
    public void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                           OperationCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    /** Keeps the unsent text of the conversation. */
    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        synchronized (this) {
            Chat thread = thread(type, targetId);
            if (thread == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            thread.conversation.setDraft(content);
        }
        answer(callback, true);
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        String draft;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            draft = thread == null ? null : thread.conversation.getDraft();
        }
        answer(callback, draft);
    }

    /** Deletes the stored messages of these ids. */
    /** Local clock minus server clock: the in-memory server shares this clock, so 0. */
    public long getDeltaTime() {
        return 0;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            java.util.Set<Integer> ids = new java.util.HashSet<>();
            for (int id : messageIds) ids.add(id);
            for (Chat thread : store.values()) {
                thread.messages.removeIf(m -> ids.contains(m.getMessageId()));
            }
        }
        answer(callback, true);
    }

    private volatile Context context;
    private volatile String appKey;
    /** The user whose store is open; null before connect and after logout. */
    private String currentUserId;
    private boolean connected;
    /** User id to that user's conversations, keyed by type and target. */
    private final Map<String, Map<String, Chat>> stores = new HashMap<>();
    /** User id to the messages delivered while that user was not connected, in order. */
    private final Map<String, List<Message>> offline = new HashMap<>();
    private int nextMessageId = 1;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Sets the client up for the app key; a later call replaces the key. */
    public static void init(Context context, String appKey) {
        if (context == null) throw new IllegalArgumentException("context is null");
        if (appKey == null || appKey.trim().isEmpty()) throw new IllegalArgumentException("appKey is empty");
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.appKey = appKey.trim();
    }

    /** Connects as the token's user and opens that user's store. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = INSTANCE;
        if (client.appKey == null) {
            client.post(() -> callback.onError(ErrorCode.CLIENT_NOT_INIT));
            return client;
        }
        if (token == null || token.trim().isEmpty()) {
            client.post(callback::onTokenIncorrect);
            return client;
        }
        String userId = token.trim().split(":", 2)[0];
        List<Message> missed;
        synchronized (client) {
            client.currentUserId = userId;
            client.connected = true;
            missed = client.offline.remove(userId);
        }
        client.post(() -> callback.onSuccess(userId));
        client.status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // what arrived while the user was away comes in after the connect, each with the count still to come
        OnReceiveMessageListener l = client.receiveMessageListener;
        if (missed != null && l != null) {
            for (int i = 0; i < missed.size(); i++) {
                Message message = missed.get(i);
                int left = missed.size() - 1 - i;
                client.post(() -> l.onReceived(message, left));
            }
        }
        return client;
    }

    /**
     * The RongCloud server's side: userId connects from another device. A client connected here as
     * that user loses its connection and hears KICKED_OFFLINE_BY_OTHER_CLIENT, as IMLib does.
     */
    public void connectElsewhere(String userId) {
        synchronized (this) {
            if (!connected || !userId.equals(currentUserId)) return;
            connected = false;
        }
        status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    /** Closes the connection; the user's store stays open, as IMLib's database does. */
    public synchronized void disconnect() {
        connected = false;
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Closes the connection and the user's store. */
    public synchronized void logout() {
        connected = false;
        currentUserId = null;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Stores a message as sent by the current user to the target, without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        Message message;
        synchronized (this) {
            Chat thread = thread(type, targetId);
            if (thread == null || content == null) {
                fail(callback, thread == null ? ErrorCode.DATABASE_ERROR : ErrorCode.PARAMETER_ERROR);
                return;
            }
            message = newMessage(type, targetId, currentUserId, content);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(sentStatus);
            message.setReceivedStatus(new Message.ReceivedStatus(1));
            add(thread, message);
        }
        answer(callback, message);
    }

    /** As insertOutgoingMessage, with the message's sent time given. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        // The given time is set only on the answered message, after it is stored. The conversation
        // keeps the insertion time as its sent time and list order, while IMLib stores the given
        // time.
        insertOutgoingMessage(type, targetId, sentStatus, content, new ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                message.setSentTime(sentTime);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    /** As insertIncomingMessage, with the message's sent time given. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        // As above: the conversation keeps the insertion time, unlike IMLib.
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, new ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                message.setSentTime(sentTime);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    /** Stores a message as received from the sender in the target's conversation. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        Message message;
        synchronized (this) {
            Chat thread = thread(type, targetId);
            if (thread == null || content == null) {
                fail(callback, thread == null ? ErrorCode.DATABASE_ERROR : ErrorCode.PARAMETER_ERROR);
                return;
            }
            message = newMessage(type, targetId, senderUserId, content);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
            add(thread, message);
            if (!message.getReceivedStatus().isRead() && counted(content)) {
                Conversation c = thread.conversation;
                c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            }
        }
        answer(callback, message);
    }

    /** Marks every message of the conversation read; answers whether the conversation exists. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            found = thread != null;
            if (found) {
                thread.conversation.setUnreadMessageCount(0);
                for (Message m : thread.messages) {
                    if (m.getReceivedStatus() != null) m.getReceivedStatus().setRead();
                }
            }
        }
        answer(callback, found);
    }

    /** Writes the message's sent status to the stored message of the same id. */
    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = message == null ? null : store.get(key(message.getConversationType(), message.getTargetId()));
            if (thread != null) {
                for (Message m : thread.messages) {
                    if (m.getMessageId() == message.getMessageId()) {
                        m.setSentStatus(message.getSentStatus());
                        found = true;
                    }
                }
            }
        }
        answer(callback, found);
    }

    /** Removes the conversation from the list; its messages stay stored. Answers whether it existed. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            found = thread != null && !thread.removed;
            if (thread != null) {
                thread.removed = true;
                thread.conversation.setUnreadMessageCount(0);
            }
        }
        answer(callback, found);
    }

    /** Deletes all the conversation's stored messages. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            if (thread != null) {
                thread.messages.clear();
                thread.conversation.setUnreadMessageCount(0);
                thread.conversation.setLatestMessage(null);
            }
        }
        answer(callback, true);
    }

    /** The unread messages of all the current user's conversations. */
    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            for (Chat thread : store.values()) {
                total += thread.conversation.getUnreadMessageCount();
            }
        }
        answer(callback, total);
    }

    /** The listed conversations of the given types (all types if none), pinned first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list;
        synchronized (this) {
            if (store() == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            list = listed(0, Integer.MAX_VALUE, types);
        }
        answer(callback, list);
    }

    /**
     * One page of the listed conversations: those whose last message is older than timeStamp (0: from
     * the newest), at most count, pinned first, then newest first.
     */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> list;
        synchronized (this) {
            if (store() == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            list = listed(timeStamp, count, types);
        }
        answer(callback, list);
    }

    /** The conversation, or null when there is none or it was removed from the list. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation found;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            found = thread == null || thread.removed ? null : thread.conversation.copy();
        }
        answer(callback, found);
    }

    /** Pins the conversation to the top of the list, or unpins it; answers whether it exists. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            found = thread != null && !thread.removed;
            if (found) thread.conversation.setTop(isTop);
        }
        answer(callback, found);
    }

    /** Sets the conversation's notification (do-not-disturb) status; answers the status set. */
    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            Chat thread = thread(type, targetId);
            if (thread == null || status == null) {
                fail(callback, thread == null ? ErrorCode.DATABASE_ERROR : ErrorCode.PARAMETER_ERROR);
                return;
            }
            thread.conversation.setNotificationStatus(status);
        }
        answer(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            status = thread == null ? Conversation.ConversationNotificationStatus.NOTIFY
                    : thread.conversation.getNotificationStatus();
        }
        answer(callback, status);
    }

    /** Up to count stored messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (this) {
            Map<String, Chat> store = store();
            if (store == null) {
                fail(callback, ErrorCode.DATABASE_ERROR);
                return;
            }
            Chat thread = store.get(key(type, targetId));
            if (thread != null) {
                for (int i = thread.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    Message m = thread.messages.get(i);
                    if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) list.add(m);
                }
            }
        }
        answer(callback, list);
    }

    private List<Conversation> listed(long timeStamp, int count, Conversation.ConversationType... types) {
        List<Conversation> all = new ArrayList<>();
        java.util.Set<Conversation.ConversationType> wanted = new java.util.HashSet<>(java.util.Arrays.asList(types));
        for (Chat thread : store().values()) {
            Conversation c = thread.conversation;
            if (thread.removed || (!wanted.isEmpty() && !wanted.contains(c.getConversationType()))) continue;
            if (timeStamp > 0 && c.getSentTime() >= timeStamp) continue;
            all.add(c.copy());
        }
        all.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return all.size() > count ? new ArrayList<>(all.subList(0, count)) : all;
    }

    private Map<String, Chat> store() {
        if (currentUserId == null) return null;
        return stores.computeIfAbsent(currentUserId, id -> new LinkedHashMap<>());
    }

    private Chat thread(Conversation.ConversationType type, String targetId) {
        Map<String, Chat> store = store();
        if (store == null || type == null || targetId == null) return null;
        return store.computeIfAbsent(key(type, targetId), k -> {
            Chat thread = new Chat();
            thread.conversation.setConversationType(type);
            thread.conversation.setTargetId(targetId);
            return thread;
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private Message newMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        long now = System.currentTimeMillis();
        message.setMessageId(nextMessageId++);
        message.setSenderUserId(senderUserId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag != null ? tag.value() : content.getClass().getName());
        return message;
    }

    private static void add(Chat thread, Message message) {
        thread.removed = false;
        thread.messages.add(message);
        Conversation c = thread.conversation;
        c.setLatestMessage(message.getContent());
        c.setLatestMessageId(message.getMessageId());
        c.setSentTime(message.getSentTime());
        c.setReceivedTime(message.getReceivedTime());
        c.setSenderUserId(message.getSenderUserId());
    }

    private static boolean counted(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & 2) != 0;
    }

    private <T> void answer(ResultCallback<T> callback, T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    private void fail(ResultCallback<?> callback, ErrorCode code) {
        if (callback != null) post(() -> callback.onError(code));
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
