package com.gj.basemodule.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.log.LogUtils;

/**
 * An Observer that only needs onNext: errors are logged, subscription and completion ignored.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // Logs the error's toString, class and message, not the stack trace; subclasses override
        // to react.
        LogUtils.e("BaseObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
