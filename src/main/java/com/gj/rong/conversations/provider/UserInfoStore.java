package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0011\n\0\n\u0002\u0010 \n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J!\u0010\b\u001a\u00020\u00032\u0012\u0010\t\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00050\n\"\u00020\u0005H&\u00a2\u0006\u0002\u0010\u000bJ\u0016\u0010\b\u001a\u00020\u00032\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00050\fH&\u00a8\u0006\r", d2 = {"Lcom/gj/rong/conversations/provider/IUserInfoStore;", "", "delete", "", "userInfo", "Lcom/gj/basemodule/db/model/IMUserInfo;", "uid", "", "save", "userInfoList", "", "([Lcom/gj/basemodule/db/model/IMUserInfo;)V", "", "rong-cloud-chat_release"})
public abstract interface UserInfoStore
{
    public abstract void deleteUserInfo(@org.b.a.d String uid);

    public abstract void deleteUserInfo(@org.b.a.d IMUserInfo userInfo);

    public abstract void saveUserInfoList(@org.b.a.d List<? extends IMUserInfo> userInfoList);

    public abstract void saveUserInfos(@org.b.a.d IMUserInfo... userInfoList);
}
