package com.lormedex.calridex.event;

/** A user's nickname or remark changed. */
public class UserInfoUpdateEvent {
    private final String uid;
    private final String nickname;
    private final String remark;

    /**
     * Both nickname and remark are carried, even when only one changed.
     */
    public UserInfoUpdateEvent(String uid, String nickname, String remark) {
        this.uid = uid;
        this.nickname = nickname;
        this.remark = remark;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
