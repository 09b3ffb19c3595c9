package com.zenlemex.chatapp.model;

/**
 * A gift broadcast as the message bus delivers it ("onReceivedGift", "onIndexBroadcast"):
 * {"data": {...FriendGiftModel}}.
 */
public class FriendGiftModelResult {
    /**
     * Null when the message carries no data object, so check it before use.
     */
    public FriendGiftModel data;
}
