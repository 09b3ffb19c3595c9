package com.gj.rong.event;

/**
 * Say-hi messages were inserted into the local conversations: the conversation list reloads.
 */
public class MessageInsertedEvent {
}
