package com.zenlemex.chatapp.model;

/**
 * Serial-dialog queue entry: the "make money" dialog.
 */
public class MakeMoneyDialogEvent {
}
