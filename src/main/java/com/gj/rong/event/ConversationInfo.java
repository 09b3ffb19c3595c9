/*
 * Pairs a Rong IM conversation type with a target id so both travel together as one event object.
 */
package com.gj.rong.event;

import io.rong.imlib.model.Conversation;

public class ConversationInfo {

    public Conversation.ConversationType conversationType;
    public String targetId;

    public ConversationInfo(Conversation.ConversationType conversationType,String targetId){
        this.conversationType = conversationType;
        this.targetId = targetId;
    }
}
