package com.gj.basemodule.observer;

import com.gj.basemodule.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 接口结果的订阅者：出错时提示服务端给出的信息，网络错误时提示通用信息
 */
public class ResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException && e.getMessage() != null && !e.getMessage().isEmpty()) {
            AppContextUtil.showToast(e.getMessage());
        } else {
            AppContextUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onComplete() {
    }
}
