package com.gj.rong.message;

/** The other user's profile shown as a card at the top of a new private chat. */
public class CustomUserInfoExtra {
    /**
     * These field names are the JSON keys of CustomUserInfoMessage, so renaming a field changes
     * the encoding.
     */
    public String userId;
    public String nickname;
    public String avatar;
    /** 1 male, 2 female. */
    public int gender;
    public int age;
    public boolean isAuth;
    public int realNameStatus;
    public boolean isNewOne;
    /** 1: the user hides the location. */
    public int hideLocation;
    public String job;
    public String height;
    public String weight;
    public String location;
}
