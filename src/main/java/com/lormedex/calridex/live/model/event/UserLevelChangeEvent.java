/*
 * Marker event with no fields or behavior; its class alone is the message.
 */
package com.lormedex.calridex.live.model.event;

public final class UserLevelChangeEvent {}
