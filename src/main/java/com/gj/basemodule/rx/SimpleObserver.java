package com.gj.basemodule.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.log.LogUtils;

/** An observer for results nobody waits for: errors are only logged. */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Goes to LogUtils instead of being printed as in observer.SimpleObserver; no stack trace.
        LogUtils.e("SimpleObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
