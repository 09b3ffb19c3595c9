/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

/**
 * A message as one user holds it: a text or a custom (byte data) message, one-to-one (userID is
 * the peer) or in a group (groupID set).
 */
public class V2TIMMessage {

    private String localCustomData;

    private final String msgID;
    private final long timestamp;
    private final String sender;
    private final String userID;
    private final String groupID;
    private final boolean self;
    final String text;
    final byte[] customData;

    /** An empty message sent by the logged-in user, now. */
    public V2TIMMessage() {
        this(null, System.currentTimeMillis() / 1000, V2TIMManager.getInstance().getLoginUser(), null, null, true, null, null);
    }

    V2TIMMessage(String msgID, long timestamp, String sender, String userID, String groupID, boolean self,
                 String text, byte[] customData) {
        this.msgID = msgID;
        this.timestamp = timestamp;
        this.sender = sender;
        this.userID = userID;
        this.groupID = groupID;
        this.self = self;
        this.text = text;
        this.customData = customData;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Server time of the message, in seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** The sender's profile nickname when it was sent (null when the sender has none). */
    String nickName;

    public String getNickName() {
        return nickName;
    }

    /** The peer of a one-to-one message; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message; null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    public int getElemType() {
        return text != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_CUSTOM;
    }

    /** The text of a text message; null for a custom message. */
    public V2TIMTextElem getTextElem() {
        return text == null ? null : new V2TIMTextElem(text);
    }

    /** The data of a custom message; null for a text message. */
    public V2TIMCustomElem getCustomElem() {
        return text != null ? null : new V2TIMCustomElem(customData);
    }

    /** Data the app keeps on the message on this device only. */
    public String getLocalCustomData() {
        return localCustomData;
    }

    /**
     * Kept on this object only and stored nowhere, unlike the SDK, which saves it with the message
     * in its local database.
     */
    public void setLocalCustomData(String data) {
        localCustomData = data;
    }

    private int localCustomInt;

    /** A number the app keeps on the message on this device only. */
    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int value) {
        localCustomInt = value;
    }

    @Override
    public String toString() {
        String body = text != null ? "text=" + text
                : "custom=" + (customData == null ? "" : new String(customData, StandardCharsets.UTF_8));
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender
                + (groupID != null ? ", groupID=" + groupID : ", userID=" + userID)
                + ", self=" + self + ", timestamp=" + timestamp + ", " + body + "}";
    }
}
