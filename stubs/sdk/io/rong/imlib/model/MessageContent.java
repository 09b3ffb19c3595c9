/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (not served by Maven): the
 * base of every message content. Subclasses encode themselves to bytes (JSON) and are rebuilt from
 * those bytes by their byte[] constructor.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    /** The content as bytes, as it is sent and stored. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
