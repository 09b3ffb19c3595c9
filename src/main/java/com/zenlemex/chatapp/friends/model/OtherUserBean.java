package com.zenlemex.chatapp.friends.model;

import java.io.Serializable;
import java.util.List;

/** Another user's profile as getMfOtherUserInfo sends it. sex is "1" male, "2" female. */
public class OtherUserBean implements Serializable {
    public String id;
    public String beautyId;
    public String nickname;
    public String remark;
    public String headPic;
    public String sex;
    public int age;
    public String signature;
    public String toVersion;
    public String videoAuth;
    /**
     * Auth flags, beans and prices stay strings as the server sends them. Parse them before any
     * arithmetic.
     */
    public String videoBean;
    public String videoPrice;
    public String voiceAuth;
    public String voiceBean;
    public String voicePrice;
    public int userStatus;
    public boolean isAttention;
    public boolean isBlack;
    public int vipLevel;
    /**
     * null when the response has no labels.
     */
    public List<String> labels;
}
