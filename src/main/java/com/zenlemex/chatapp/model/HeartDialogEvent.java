package com.zenlemex.chatapp.model;

/**
 * Serial-dialog queue entry: the heart recommendation dialog.
 */
public class HeartDialogEvent {
}
