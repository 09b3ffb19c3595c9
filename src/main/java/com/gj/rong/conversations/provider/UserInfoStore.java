/*
 * Persistence operations for user profiles: remove one entry either by uid or by the profile
 * object, and save several at once as a list or as varargs.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;


public abstract interface UserInfoStore
{
    public abstract void deleteUserInfo(@org.jetbrains.annotations.NotNull String uid);

    public abstract void deleteUserInfo(@org.jetbrains.annotations.NotNull IMUserInfo userInfo);

    public abstract void saveUserInfoList(@org.jetbrains.annotations.NotNull List<? extends IMUserInfo> userInfoList);

    public abstract void saveUserInfos(@org.jetbrains.annotations.NotNull IMUserInfo... userInfoList);
}
