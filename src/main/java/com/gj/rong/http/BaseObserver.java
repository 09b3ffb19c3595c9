package com.gj.rong.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * An Observer for the chat module's requests: a server refusal (an ApiException, also as the cause
 * of a network exception) goes to onApiFailed, which shows its message unless overridden.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // The refusal may come wrapped as the cause of another exception, so the cause chain is
        // walked until an ApiException turns up or the chain ends.
        Throwable t = e;
        while (t != null && !(t instanceof ApiException)) t = t.getCause();
        if (t != null) {
            onApiFailed((ApiException) t);
        } else {
            // Anything that is not a server refusal is only logged and nothing is shown to the
            // user.
            LogUtils.e("BaseObserver", String.valueOf(e));
        }
    }

    /** Handles a server refusal; true when it was handled here (its message shown). */
    public boolean onApiFailed(ApiException e) {
        if (e != null && e.getMessage() != null) AppContextUtil.showToast(e.getMessage());
        return true;
    }

    @Override
    public void onComplete() {
    }
}
