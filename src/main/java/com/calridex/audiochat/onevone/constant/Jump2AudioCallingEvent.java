/*
 * Carries no fields, so the class type alone tells this event apart.
 */
package com.calridex.audiochat.onevone.constant;

public final class Jump2AudioCallingEvent {
}
