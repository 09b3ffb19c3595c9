package com.gj.basemodule.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import tv.zenlemex.core.log.LogUtils;

/**
 * 不关心结果的订阅者：只记录错误
 */
public class FileSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged and never rethrown, so the stream just ends.
        LogUtils.log("FileSubscriber", "error: " + e, true);
    }

    @Override
    public void onComplete() {
    }
}
