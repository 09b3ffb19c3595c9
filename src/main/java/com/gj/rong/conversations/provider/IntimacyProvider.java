package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** Keeps the intimacy with each user in the local user table. */
public class IntimacyProvider {

    /** Stores intimacy with uid when sentTime is newer than the stored one; answers whether it did. */
    public Observable<Boolean> updateIntimacy(String uid, int intimacy, long sentTime) {
        return Observable.fromCallable(() -> {
            IMUserInfo info = AppDatabase.getInstance().imUserInfoDao().getByUid(uid);
            if (info == null || info.lastMsgTimeMills > sentTime) return false;
            return AppDatabase.getInstance().imUserInfoDao().updateIntimacy(uid, intimacy, sentTime) > 0;
        }).subscribeOn(Schedulers.io());
    }
}
