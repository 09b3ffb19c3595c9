package com.gj.rong.utils;

import io.rong.imlib.model.Message;

/**
 * Helpers for RongCloud messages.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** A copy of the message's fields; the content is shared. */
    public static Message copyMessage(Message message) {
        // obtain sets target, conversation type and content. Only the fields set below are copied
        // as well; the content object is the same instance.
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
        copy.setMessageId(message.getMessageId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSentStatus(message.getSentStatus());
        copy.setReceivedStatus(message.getReceivedStatus());
        copy.setSentTime(message.getSentTime());
        copy.setReceivedTime(message.getReceivedTime());
        copy.setObjectName(message.getObjectName());
        copy.setExtra(message.getExtra());
        copy.setUId(message.getUId());
        return copy;
    }

    /** A message the conversation list can show as the latest one: it has content. */
    public static boolean isValidMessage(Message message) {
        // A null message is not valid either.
        return message != null && message.getContent() != null;
    }

    /**
     * Same as copyMessage.
     */
    public static Message copy(Message message) {
        return copyMessage(message);
    }

    /** The join result's welcome data as the parameters of a RoomJoinEvent; null without data. */
    public static java.util.Map<String, String> toMap(com.gj.rong.room.model.RoomResult result) {
        if (result == null || result.data == null) {
            return null;
        }
        java.util.Map<String, String> map = new java.util.HashMap<>();
        // text is put even when null. roomId is put only when set, so a missing key means no
        // roomId.
        map.put("text", result.data.text);
        if (result.data.roomId != null) {
            map.put("roomId", result.data.roomId);
        }
        return map;
    }
}
