package com.calridex.audiochat.onevone.event;

/**
 * Asks the page showing a call-related dialog to close it.
 */
public class CloseDialogEvent {
}
