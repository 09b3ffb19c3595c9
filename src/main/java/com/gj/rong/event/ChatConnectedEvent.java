package com.gj.rong.event;

/**
 * The RongCloud connection succeeded; posted sticky.
 */
public class ChatConnectedEvent {
}
