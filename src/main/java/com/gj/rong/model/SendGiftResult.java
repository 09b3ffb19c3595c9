package com.gj.rong.model;

import com.gj.rong.room.message.RoomGiftInfo;

/** The answer to a gift sent in a room: balance and level after it, and the gift as shown. */
public class SendGiftResult {
    public String balance;
    public int level;
    /**
     * Null when the answer leaves the gift out. Balance and level stay as sent.
     */
    public RoomGiftInfo giftInfo;
}
