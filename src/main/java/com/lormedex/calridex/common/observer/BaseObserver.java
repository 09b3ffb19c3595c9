package com.lormedex.calridex.common.observer;

import com.gj.basemodule.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * An Observer for api calls: an error the server answered (an ApiException, or a NetworkException
 * carrying one) goes to onApiError; unless that handles it, its message is shown.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * No Disposable is kept. A subclass that must cancel its call overrides this to store it.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("BaseObserver", String.valueOf(e));
        // Takes an ApiException directly or as the immediate cause; deeper nesting is not
        // unwrapped.
        ApiException api = e instanceof ApiException ? (ApiException) e
                : e.getCause() instanceof ApiException ? (ApiException) e.getCause() : null;
        // A toast appears only when onApiError does not handle the error and there is a message.
        // Other errors are only logged.
        if (api != null && !onApiError(api) && api.getMessage() != null) {
            AppContextUtil.showToastText(api.getMessage());
        }
    }

    /** Returns true when the error is handled here. */
    protected boolean onApiError(ApiException error) {
        // Override and return true to suppress the toast.
        return false;
    }

    @Override
    public void onComplete() {
    }
}
