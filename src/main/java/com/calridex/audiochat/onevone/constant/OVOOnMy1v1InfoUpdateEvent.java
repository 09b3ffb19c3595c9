/*
 * Carries no fields, so the class type alone tells this event apart.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOOnMy1v1InfoUpdateEvent {
}
