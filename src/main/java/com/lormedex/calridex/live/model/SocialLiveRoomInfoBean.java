package com.lormedex.calridex.live.model;

/** Carried by a live-room event; no member of it is read. */
public class SocialLiveRoomInfoBean {
}
