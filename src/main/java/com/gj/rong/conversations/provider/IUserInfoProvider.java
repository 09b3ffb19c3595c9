package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * A source of chat users' profiles.
 */
public interface IUserInfoProvider {

    Observable<IMUserInfo> provide(String uid);

    Observable<List<IMUserInfo>> provide(List<String> uids);
}
