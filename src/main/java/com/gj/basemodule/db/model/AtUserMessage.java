package com.gj.basemodule.db.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 群聊里 @ 了当前用户、尚未看的消息：按群（targetId）与被 @ 的用户（userId）保存
 */
@Entity(tableName = "at_user_message", indices = {@Index({"targetId", "userId"})})
public class AtUserMessage {

    // Insert with 0 to get a generated id. It also orders rows with the same sentTime.
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** Conversation.ConversationType 的值 */
    private int conversationType;
    private String messageId;
    /** 发送时间（秒） */
    private int sentTime;
    // Indexed together with userId to match the DAO's lookup and delete.
    private String targetId;
    private String userId;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSentTime() {
        return sentTime;
    }

    // Seconds, not milliseconds. A millisecond timestamp (around 10^12) does not fit in an int.
    public void setSentTime(int sentTime) {
        this.sentTime = sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
