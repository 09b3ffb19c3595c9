package com.gj.rong.chat;

import com.gj.rong.model.CustomExtra;

import io.rong.imlib.model.Message;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * The outcome of sending a private message: the server's answer, or the error it gave.
 */
public class ChatMessageEvent {

    public final CustomExtra result;
    public final ApiException error;
    public final String targetId;
    public final String content;
    public final Message message;

    /**
     * Every value is stored as given; none is checked for null.
     */
    public ChatMessageEvent(CustomExtra result, ApiException error, String targetId, String content, Message message) {
        this.result = result;
        this.error = error;
        this.targetId = targetId;
        this.content = content;
        this.message = message;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The server's answer, stored in the result field.
     */
    public CustomExtra getExtra() {
        return result;
    }

    public ApiException getError() {
        return error;
    }

    public String getText() {
        return content;
    }

    public Message getMessage() {
        return message;
    }
}
