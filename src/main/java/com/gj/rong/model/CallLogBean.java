package com.gj.rong.model;

/**
 * One entry of the call log (/call/getCallLogs): the peer, the call kind (type 1-8: audio, video,
 * speed and date calls, outgoing then incoming), length in seconds, time, and the peer's current
 * call prices, statuses and app version for calling back.
 */
public class CallLogBean {
    public String userId;
    public String nickname;
    public String sex;
    public int type;
    /**
     * In seconds. Prices and statuses stay as the server's strings.
     */
    public int duration;
    public String time;
    public String audioStatus;
    public String videoStatus;
    public String audioPrice;
    public String videoPrice;
    public String femaleAudioPrice;
    public String femaleVideoPrice;
    public String appVersion;
}
