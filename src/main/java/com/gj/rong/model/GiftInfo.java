package com.gj.rong.model;

/**
 * A gift as the server describes it.
 */
public class GiftInfo {
    public String id;
    public String name;
    public String pic;
    public String giftId;
    public String giftNum;
    public String giftName;
    public String giftImg;
    public String imgEffect;
    public String price;
    public int level;
    public String nickName;
    /** The batch sizes the gift can be sent in again (combo buttons). */
    public java.util.List<String> comboNums;
    public String background;
    public String imageUrl;
    /** 2: a lucky box. */
    public int sendType;
    public String count;
    public String num;
    public String effect;
    public String comboNum;
    public int type;
    /** The animation file of the gift. */
    public String effectUrl;
    /** Further effects played after the main one. */
    public java.util.List<String> subEffects;
    /** A gift sent with a voice: the recorded file, else the voice's data (url), and its companion. */
    public String audioPath;
    public String audioData;
    /**
     * Transient, so Gson leaves it out of the encoded message.
     */
    public transient com.gj.basemodule.db.model.IMVoiceMsgCompanion voiceCompanion;

    public static GiftInfo create(String giftId, String nickName, String giftNum, String giftName, String giftImg,
                                  String imgEffect, String price, int level) {
        GiftInfo g = new GiftInfo();
        // Each name gets the same value, so code that reads either naming finds it.
        g.giftId = g.id = giftId;
        g.nickName = nickName;
        // count feeds obtainGift's default text, e.g. "3" gives "x3".
        g.giftNum = g.num = g.count = giftNum;
        g.giftName = g.name = giftName;
        g.giftImg = g.pic = g.imageUrl = giftImg;
        g.imgEffect = g.effect = imgEffect;
        g.price = price;
        g.level = level;
        return g;
    }
}
