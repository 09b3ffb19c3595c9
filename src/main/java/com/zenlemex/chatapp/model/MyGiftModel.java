package com.zenlemex.chatapp.model;

import java.io.Serializable;

/** A gift a user received: what it is and how many. */
public class MyGiftModel implements Serializable {
    /**
     * Serializable so the gift can be passed in an Intent extra.
     */
    public String giftId;
    public String giftName;
    public String giftImg;
    public int num;
}
