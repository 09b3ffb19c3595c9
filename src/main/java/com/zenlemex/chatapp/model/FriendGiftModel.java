package com.zenlemex.chatapp.model;

/**
 * A gift broadcast on the friends page (/mf/business/getLastGift and the broadcast messages):
 * who sent which gift to whom, how long it holds the broadcast slot (lockTime, seconds), its
 * background (bgType 2/4 picture, 3 SVGA, else the default) and, for types 2 and 3, the live room
 * a tap leads to (toRid).
 */
public class FriendGiftModel {
    /** The tip shown when no broadcast is waiting. */
    public static final FriendGiftModel DEFAULT = new FriendGiftModel();

    public String id;
    public String uid;
    public String nickname;
    public String toUid;
    public String toNickname;
    public String giftName;
    public String img;
    public int num;
    public String content;
    public int broadType;
    public int bgType;
    public String bgUrl;
    public int lockTime;
    public long roomId;
    public String toRid;
    /** 1: a broadcast bought to hold the slot; a newer one replaces those still waiting. */
    public int lockType;

    /**
     * Only lockType 1 counts; every other value, including the default 0, is not a lock broadcast.
     */
    public boolean isLockTypeBroadcast() {
        return lockType == 1;
    }

    @Override
    public String toString() {
        // Prints only uid, gift name, type and lockTime; nicknames and content are left out.
        return "FriendGiftModel{uid=" + uid + ", giftName=" + giftName + ", broadType=" + broadType
                + ", lockTime=" + lockTime + "}";
    }
}
