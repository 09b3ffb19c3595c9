package com.gj.rong.model;

/** The other user's call prices: "-1" status means do-not-disturb, "0" price means free. */
public class VideoPriceInfo {
    public String uid;
    public String nickname;
    public String sex;
    public String appVersion;
    public int accountStatus;
    public int tipState;
    public String videoStatus;
    /**
     * Statuses, prices and incomes are strings, so compare them as text ("-1", "0"), not as
     * numbers.
     */
    public String videoPrice;
    public String videoIncome;
    public String audioStatus;
    public String audioPrice;
    public String audioIncome;
}
