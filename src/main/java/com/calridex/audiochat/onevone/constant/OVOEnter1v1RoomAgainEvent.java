/*
 * Carries no fields, so the class type alone tells this event apart.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOEnter1v1RoomAgainEvent {
}
