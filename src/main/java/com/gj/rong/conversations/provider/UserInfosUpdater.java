package com.gj.rong.conversations.provider;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import tv.zenlemex.core.log.LogUtils;

/**
 * Logs the users and intimacy values that messages carry; no user database keeps them.
 */
public class UserInfosUpdater {

    private static final String TAG = "UserInfosUpdater";

    /** Saves the message's peer and the intimacy with them. */
    public void saveUserInfoAndIntimacyToDB(Message message, int intimacy) {
        UserInfo user = message.getContent() == null ? null : message.getContent().getUserInfo();
        LogUtils.log(TAG, "intimacy with " + message.getTargetId() + " is " + intimacy
                + (user != null ? " (" + user.getName() + ")" : ""));
    }
}
