package com.gj.basemodule.observer;

import com.gj.basemodule.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 接口结果的订阅者：出错时提示服务端给出的信息，网络错误时提示通用信息。
 * 子类在 onApiFailed / onNetworkError 中处理错误，返回 false 时不再提示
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
        // An ApiException wrapped in a NetworkException is handled as the server's error, not as a
        // network error.
        if (e instanceof NetworkException && e.getCause() instanceof ApiException) {
            e = e.getCause();
        }
        if (e instanceof ApiException) {
            if (onApiFailed((ApiException) e)) {
                String message = e.getMessage();
                // Missing or empty server text falls back to the generic server_error text.
                if (message == null || message.isEmpty()) {
                    AppContextUtil.showToast(R.string.server_error);
                } else {
                    AppContextUtil.showToast(message);
                }
            }
        } else if (!(e instanceof NetworkException) || onNetworkError((NetworkException) e)) {
            // Other errors, and network errors the subclass lets through, show the generic text.
            AppContextUtil.showToast(R.string.server_error);
        }
    }

    /**
     * @return 是否提示错误信息
     */
    protected boolean onApiFailed(ApiException e) {
        // Return false after handling the error to suppress the toast.
        return true;
    }

    /**
     * @return 是否提示错误信息
     */
    protected boolean onNetworkError(NetworkException e) {
        return true;
    }

    @Override
    public void onComplete() {
    }
}
