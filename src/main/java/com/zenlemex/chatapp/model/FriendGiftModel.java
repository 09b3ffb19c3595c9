package com.zenlemex.chatapp.model;

/**
 * The last gift broadcast on the friends page (/mf/business/getLastGift).
 */
public class FriendGiftModel {
    public String id;
}
