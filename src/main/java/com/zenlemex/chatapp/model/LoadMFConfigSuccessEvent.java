package com.zenlemex.chatapp.model;

/**
 * Posted once the make-friend config (MFConfig) has been loaded.
 */
public class LoadMFConfigSuccessEvent {
}
