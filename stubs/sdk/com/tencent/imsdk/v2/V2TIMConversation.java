/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

/**
 * A snapshot of one conversation of the logged-in user: "c2c_" + peer id for a one-to-one chat,
 * "group_" + group id for a group.
 */
public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final int type;
    private final String userID;
    private final String groupID;
    private final String groupType;
    private final String showName;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String conversationID, int type, String userID, String groupID, String groupType,
                      String showName, int unreadCount, V2TIMMessage lastMessage) {
        this.conversationID = conversationID;
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
        this.groupType = groupType;
        this.showName = showName;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    /** Pinning is not kept by this stand-in: no conversation is pinned. */
    public boolean isPinned() {
        return false;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    /** The peer of a one-to-one conversation; null for a group. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group conversation; null for a one-to-one one. */
    public String getGroupID() {
        return groupID;
    }

    /** "Public", "Work", "Meeting" or "AVChatRoom" for a group; null for a one-to-one one. */
    public String getGroupType() {
        return groupType;
    }

    /** The group's name for a group, the peer's id for a one-to-one conversation. */
    public String getShowName() {
        // For a one-to-one chat this stub always gives the peer's id; the Tencent SDK prefers the
        // friend remark, then the nickname.
        return showName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The newest message of the conversation; null when it has none. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + conversationID + ", groupType=" + groupType + ", unread=" + unreadCount + "}";
    }
}
