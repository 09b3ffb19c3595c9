/*
 * Stand-in for the Tencent IM server behind the V2TIM SDK (com.tencent.imsdk.v2). Not part of the
 * vendor's API: the in-process "server" that V2TIMManager connects to. It keeps groups, and for
 * every user their conversations with messages and unread counts, in memory. Tests and the backend
 * stand-in send messages through it; the connected client hears of those for its logged-in user.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public final class InProcessImServer {

    private static final InProcessImServer INSTANCE = new InProcessImServer();

    public static InProcessImServer getInstance() {
        return INSTANCE;
    }

    private static final class Group {
        final String type;
        final String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    private static final class Conversation {
        final String id;
        final int type;
        final String peer;
        final String groupID;
        final String groupType;
        final String showName;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;

        Conversation(String id, int type, String peer, String groupID, String groupType, String showName) {
            this.id = id;
            this.type = type;
            this.peer = peer;
            this.groupID = groupID;
            this.groupType = groupType;
            this.showName = showName;
        }

        V2TIMConversation snapshot() {
            return new V2TIMConversation(id, type, peer, groupID, groupType, showName, unread,
                    messages.isEmpty() ? null : messages.get(messages.size() - 1));
        }
    }

    /** What one user's client hears of a change: the message (null for a join) and the conversation. */
    private static final class Delivery {
        final String owner;
        final V2TIMMessage message;
        final V2TIMConversation conversation;
        final long totalUnread;

        Delivery(String owner, V2TIMMessage message, V2TIMConversation conversation, long totalUnread) {
            this.owner = owner;
            this.message = message;
            this.conversation = conversation;
            this.totalUnread = totalUnread;
        }
    }

    private final Map<String, Group> groups = new HashMap<>();
    /** user id -> conversation id -> conversation, in creation order. */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final AtomicLong nextMessage = new AtomicLong(1);
    private volatile V2TIMManager client;
    /** The users' profile nicknames, as the app's server imports them. */
    private volatile Function<String, String> nicknames = userID -> null;

    private InProcessImServer() {
    }

    void attach(V2TIMManager client) {
        this.client = client;
    }

    /** Where the users' profile nicknames come from: the app's server, which imports its accounts. */
    public void setNicknames(Function<String, String> nicknames) {
        this.nicknames = nicknames;
    }

    /** Creates a group of the given type ("Public", "Work", "Meeting", "AVChatRoom"); no-op if it exists. */
    public void createGroup(String groupID, String groupType) {
        createGroup(groupID, groupType, groupID);
    }

    /** Creates a named group; its members' conversations show that name. No-op if it exists. */
    public synchronized void createGroup(String groupID, String groupType, String groupName) {
        requireId(groupID, "groupID");
        if (!groups.containsKey(groupID)) {
            groups.put(groupID, new Group(groupType, groupName));
        }
    }

    /** Adds a member to a group; the member gets the group's conversation. */
    public void joinGroup(String groupID, String userID) {
        requireId(userID, "userID");
        Delivery delivery;
        synchronized (this) {
            Group group = requireGroup(groupID);
            group.members.add(userID);
            Conversation conversation = groupConversation(userID, groupID, group);
            delivery = new Delivery(userID, null, conversation.snapshot(), totalUnreadOf(userID));
        }
        deliver(delivery);
    }

    public V2TIMMessage sendC2CTextMessage(String fromUserID, String toUserID, String text) {
        return sendC2C(fromUserID, toUserID, text, null);
    }

    public V2TIMMessage sendC2CCustomMessage(String fromUserID, String toUserID, byte[] data) {
        return sendC2C(fromUserID, toUserID, null, data);
    }

    public V2TIMMessage sendGroupTextMessage(String fromUserID, String groupID, String text) {
        return sendGroup(fromUserID, groupID, text, null);
    }

    public V2TIMMessage sendGroupCustomMessage(String fromUserID, String groupID, byte[] data) {
        return sendGroup(fromUserID, groupID, null, data);
    }

    /** Stores the message in both users' conversations; the receiver's unread count goes up. */
    private V2TIMMessage sendC2C(String from, String to, String text, byte[] data) {
        requireId(from, "fromUserID");
        requireId(to, "toUserID");
        String msgID = newMessageId();
        long timestamp = System.currentTimeMillis() / 1000;
        List<Delivery> deliveries = new ArrayList<>();
        V2TIMMessage senderCopy = null;
        synchronized (this) {
            Set<String> owners = new LinkedHashSet<>();
            owners.add(from);
            owners.add(to);
            for (String owner : owners) {
                boolean self = owner.equals(from);
                String peer = self ? to : from;
                Conversation conversation = c2cConversation(owner, peer);
                V2TIMMessage copy = new V2TIMMessage(msgID, timestamp, from, peer, null, self, text, data);
                conversation.messages.add(copy);
                if (!self) conversation.unread++;
                if (self) senderCopy = copy;
                deliveries.add(new Delivery(owner, copy, conversation.snapshot(), totalUnreadOf(owner)));
            }
        }
        for (Delivery d : deliveries) deliver(d);
        return senderCopy;
    }

    /** Stores the message in every member's group conversation; the others' unread counts go up. */
    private V2TIMMessage sendGroup(String from, String groupID, String text, byte[] data) {
        requireId(from, "fromUserID");
        String msgID = newMessageId();
        long timestamp = System.currentTimeMillis() / 1000;
        String nickName = nicknames.apply(from);
        List<Delivery> deliveries = new ArrayList<>();
        V2TIMMessage senderCopy = null;
        synchronized (this) {
            Group group = requireGroup(groupID);
            if (!group.members.contains(from)) {
                throw new IllegalStateException(from + " is not a member of group " + groupID);
            }
            for (String owner : group.members) {
                boolean self = owner.equals(from);
                Conversation conversation = groupConversation(owner, groupID, group);
                V2TIMMessage copy = new V2TIMMessage(msgID, timestamp, from, null, groupID, self, text, data);
                copy.nickName = nickName;
                conversation.messages.add(copy);
                if (!self) conversation.unread++;
                if (self) senderCopy = copy;
                deliveries.add(new Delivery(owner, copy, conversation.snapshot(), totalUnreadOf(owner)));
            }
        }
        for (Delivery d : deliveries) deliver(d);
        return senderCopy;
    }

    /** Stores a copy of message in owner's own group conversation only, as sent by sender (no delivery). */
    synchronized V2TIMMessage insertLocalGroupMessage(String owner, String groupID, String sender, V2TIMMessage message) {
        Group group = requireGroup(groupID);
        Conversation conversation = groupConversation(owner, groupID, group);
        V2TIMMessage copy = new V2TIMMessage(newMessageId(), System.currentTimeMillis() / 1000, sender, null, groupID,
                owner.equals(sender), message.text, message.customData);
        copy.setLocalCustomData(message.getLocalCustomData());
        conversation.messages.add(copy);
        return copy;
    }

    /** The newest count messages of the user's group conversation, newest first. */
    public synchronized List<V2TIMMessage> groupHistoryOf(String userID, String groupID, int count) {
        List<V2TIMMessage> list = new ArrayList<>();
        Conversation c = conversationMap(userID).get("group_" + groupID);
        for (int i = c == null ? -1 : c.messages.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(c.messages.get(i));
        }
        return list;
    }

    synchronized List<V2TIMConversation> conversationsOf(String userID) {
        List<V2TIMConversation> list = new ArrayList<>();
        for (Conversation c : conversationMap(userID).values()) {
            list.add(c.snapshot());
        }
        return list;
    }

    /** The conversation, or null if the user has none with that id. */
    synchronized V2TIMConversation conversationOf(String userID, String conversationID) {
        Conversation c = conversationMap(userID).get(conversationID);
        return c == null ? null : c.snapshot();
    }

    /** Removes the messages with these ids from the user's own conversations (other users keep theirs). */
    synchronized void deleteLocal(String userID, java.util.Collection<String> msgIDs) {
        for (Conversation c : conversationMap(userID).values()) {
            java.util.Iterator<V2TIMMessage> it = c.messages.iterator();
            while (it.hasNext()) {
                if (msgIDs.contains(it.next().getMsgID())) it.remove();
            }
        }
    }

    /** Clears the user's unread count of the conversation; false when there is no such conversation. */
    synchronized boolean markRead(String userID, String conversationID) {
        Conversation c = conversationMap(userID).get(conversationID);
        if (c == null) return false;
        c.unread = 0;
        return true;
    }

    synchronized long totalUnreadOf(String userID) {
        long total = 0;
        for (Conversation c : conversationMap(userID).values()) {
            total += c.unread;
        }
        return total;
    }

    private void deliver(Delivery d) {
        V2TIMManager connected = client;
        if (connected != null) {
            connected.onServerPush(d.owner, d.message, d.conversation, d.totalUnread);
        }
    }

    private Map<String, Conversation> conversationMap(String userID) {
        Map<String, Conversation> map = conversations.get(userID);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(userID, map);
        }
        return map;
    }

    private Conversation c2cConversation(String owner, String peer) {
        String id = "c2c_" + peer;
        Map<String, Conversation> map = conversationMap(owner);
        Conversation c = map.get(id);
        if (c == null) {
            c = new Conversation(id, V2TIMConversation.V2TIM_C2C, peer, null, null, peer);
            map.put(id, c);
        }
        return c;
    }

    private Conversation groupConversation(String owner, String groupID, Group group) {
        String id = "group_" + groupID;
        Map<String, Conversation> map = conversationMap(owner);
        Conversation c = map.get(id);
        if (c == null) {
            c = new Conversation(id, V2TIMConversation.V2TIM_GROUP, null, groupID, group.type, group.name);
            map.put(id, c);
        }
        return c;
    }

    private Group requireGroup(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) {
            throw new IllegalArgumentException("no group " + groupID);
        }
        return group;
    }

    private static void requireId(String id, String name) {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException(name + " is empty");
        }
    }

    private String newMessageId() {
        return "msg-" + nextMessage.getAndIncrement();
    }
}
