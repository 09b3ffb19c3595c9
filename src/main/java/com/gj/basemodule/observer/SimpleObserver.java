package com.gj.basemodule.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 不关心结果的订阅者：结果丢弃，错误只打印
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Printed only; no toast, and nothing is rethrown.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
