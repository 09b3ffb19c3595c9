/*
 * Carries no fields, so only its type tells a receiver anything.
 */
package com.zenlemex.chatapp.model;

public final class ShowMatchGuideDialogEvent {
}
