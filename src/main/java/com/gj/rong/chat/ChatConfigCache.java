/*
 * Keeps one process-wide copy of the gift item list from IMRepository and serves it until the
 * shortest expireSeconds among the items has passed. loadConfigs answers at once from the cache
 * when it is fresh; otherwise it fetches the list, stores it and a new deadline, then calls back.
 * The fetch is disposed on the owner's ON_DESTROY.
 */
package com.gj.rong.chat;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.gj.rong.repository.IMRepository;
import com.gj.rong.model.GiftItem;
import com.gj.rong.network.ErrorHandlingObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class ChatConfigCache {
    /**
     * Deadline in SystemClock.elapsedRealtime milliseconds, a clock unaffected by wall-clock
     * changes; zero until the first fetch, so the cache starts stale.
     */
    private long expireTime;
    private static ChatConfigCache instance;
    private List<GiftItem> cachedConfigs;

    public static ChatConfigCache getInstance() {
        if (instance==null) {
            synchronized (ChatConfigCache.class) {
                if (instance == null) {
                    instance = new ChatConfigCache();
                }
            }
        }
        return instance;
    }

    public void loadConfigs(LifecycleOwner owner,@NonNull ConfigCallback callback) {
        // The cache is fresh only when it is non-empty and before the deadline; the callback then
        // runs synchronously on the calling thread. If a fetch fails or is disposed, the callback
        // is not called.
        if (cachedConfigs!=null && cachedConfigs.size()>0 && SystemClock.elapsedRealtime()<expireTime){
            callback.onSuccess(cachedConfigs);
        }else{
            IMRepository.getInstance().getGiftItems().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY))).subscribe(new ErrorHandlingObserver<List<GiftItem>>() {
                @Override
                public void onNext(List<GiftItem> emoticonItemList) {
                    cachedConfigs = emoticonItemList;
                    //取最短的缓存过期时间（秒）
                    long ipRootPathExpire = Integer.MAX_VALUE;
                    // Example: items with expireSeconds 300 and 60 give 60, so expireTime = now +
                    // 60000 ms. An empty list leaves Integer.MAX_VALUE, but the size check above
                    // still forces a refetch next time.
                    for (GiftItem item : cachedConfigs) {
                        if (item.expireSeconds< ipRootPathExpire) {
                            ipRootPathExpire = item.expireSeconds;
                        }
                    }
                    expireTime = SystemClock.elapsedRealtime()+ipRootPathExpire*1000L;
                    callback.onSuccess(cachedConfigs);
                }
            });
        }
    }

    public interface ConfigCallback{
        void onSuccess(List<GiftItem> cachedConfigs);
    }
}
