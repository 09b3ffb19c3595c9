package com.lormedex.calridex.common.rx;

import com.gj.basemodule.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer that only needs onNext: errors are logged, subscription and completion ignored. */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("BaseObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
