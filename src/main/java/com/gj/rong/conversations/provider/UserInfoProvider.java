package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\u0010 \n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\"\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00070\u00032\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00060\u0007H&\u00a8\u0006\t", d2 = {"Lcom/gj/rong/conversations/provider/IUserInfoProvider;", "", "provide", "Lio/reactivex/Observable;", "Lcom/gj/basemodule/db/model/IMUserInfo;", "uid", "", "", "uids", "rong-cloud-chat_release"})
public abstract interface UserInfoProvider
{
    @org.b.a.d
    public abstract Observable<IMUserInfo> getUserInfo(@org.b.a.d String uid);

    @org.b.a.d
    public abstract Observable<List<IMUserInfo>> getUserInfos(@org.b.a.d List<String> uids);
}
