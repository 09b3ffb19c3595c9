package com.gj.rong.intimacy;

import android.content.Context;

import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.rong.conversations.provider.DBUserInfoProvider;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.log.LogUtils;

/**
 * Refreshes the intimacy records when the main screen starts: the stale ones (not updated for
 * three days) are asked of the server a page at a time and stored with the time of the refresh.
 */
public class IntimacyInitializer {

    private static final String TAG = "IntimacyInitializer";
    private static final int PAGE_SIZE = 50;

    private final DBUserInfoProvider dbProvider = new DBUserInfoProvider();
    private final HttpIntimacyProvider httpProvider = new HttpIntimacyProvider();

    public void init(Context context) {
        refreshStale();
    }

    /** A refreshed record is no longer stale, so the first page is read again until nothing changes. */
    private void refreshStale() {
        // defer reads the database again on every call, so each round sees the rows the previous
        // round refreshed. The read always starts at offset 0.
        Observable.defer(() -> dbProvider.loadNeedUpdateIntimacyList(0, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .filter(stale -> !stale.isEmpty())
                .flatMap(stale -> Observable.fromIterable(stale).map(info -> info.uid).toList().toObservable())
                .flatMap(httpProvider::provide)
                .observeOn(Schedulers.io())
                .map(list -> {
                    int updated = 0;
                    for (IntimacyEntity entity : list) {
                        // Each row is stamped with the current time, so it no longer counts as
                        // stale on the next read.
                        updated += dbProvider.updateIntimacyImmediately(entity.uid, entity.intimacy, System.currentTimeMillis());
                    }
                    return updated;
                })
                .subscribe(updated -> {
                    // An empty page ends the chain at the filter without reaching here, and a
                    // round that updates no row stops the loop here.
                    if (updated > 0) refreshStale();
                }, e -> LogUtils.e(TAG, "refreshing intimacy failed: " + e.getMessage()));
    }
}
