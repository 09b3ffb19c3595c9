package com.gj.rong.conversations.provider;

import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.db.AppDatabase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Message;

/**
 * Stores the users and intimacy values that messages carry in the local user table: the message's
 * peer (from the server when the table has no row for them) and the intimacy with them.
 */
public class UserInfosUpdater {

    private final DBUserInfoProvider dbProvider = new DBUserInfoProvider();
    private final HttpUserInfoProvider httpProvider = new HttpUserInfoProvider();

    /** Saves the message's peer and the intimacy with them, as of the message's time. */
    public void saveUserInfoAndIntimacyToDB(Message message, int intimacy) {
        String uid = message.getTargetId();
        Observable.fromCallable(() -> AppDatabase.getInstance().imUserInfoDao().getByUid(uid) != null)
                .flatMap(known -> known ? Observable.just(true) : httpProvider.getUserInfo(uid).observeOn(Schedulers.io())
                        .map(info -> {
                            dbProvider.saveUserInfos(info);
                            return true;
                        }))
                .flatMap(saved -> new IntimacyProvider().updateIntimacy(uid, intimacy, message.getSentTime()))
                .subscribeOn(Schedulers.io())
                .subscribe(new FileSubscriber<>());
    }
}
