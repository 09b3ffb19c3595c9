/* Stand-in for Zego LiveRoom's com.zego.zegoliveroom.entity.ZegoStreamInfo. */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID, userName, streamID, extraInfo;
}
