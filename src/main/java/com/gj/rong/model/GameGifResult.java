package com.gj.rong.model;

import com.gj.rong.room.message.RoomAnimation;
import com.gj.rong.room.message.RoomMessageInfo;

/** The answer to a room game GIF: the balance after it, the message and the animation it shows. */
public class GameGifResult {
    /**
     * Kept as text, as in BalanceInfo.
     */
    public String balance;
    public RoomMessageInfo msgInfo;
    public RoomAnimation animation;
}
