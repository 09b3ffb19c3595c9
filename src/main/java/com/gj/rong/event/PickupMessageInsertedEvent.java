package com.gj.rong.event;

/**
 * The messages of a say-hi have been put into their conversations.
 */
public class PickupMessageInsertedEvent {
}
