/*
 * Source of user profiles by id, one at a time or as a batch, each delivered asynchronously as an
 * RxJava Observable rather than returned directly.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import io.reactivex.Observable;

import java.util.List;


public abstract interface UserInfoProvider
{
    @org.jetbrains.annotations.NotNull
    public abstract Observable<IMUserInfo> getUserInfo(@org.jetbrains.annotations.NotNull String uid);

    @org.jetbrains.annotations.NotNull
    public abstract Observable<List<IMUserInfo>> getUserInfos(@org.jetbrains.annotations.NotNull List<String> uids);
}
