/*
 * Marker event with no fields or behavior, so receivers can act only on its type.
 */
package com.lormedex.calridex.live.model.event;

public final class SocialPauseEvent {}
