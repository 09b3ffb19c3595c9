/*
 * An RxJava Observer that ignores subscription, values and completion and only logs failures, each
 * tagged with the request URL given to its constructor.
 */
package com.gj.basemodule.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.log.core.Logger;

import tv.zenlemex.core.network.exception.ApiException;

public class ErrorObserver<T> implements Observer<T> {

    /**
     * Used only as a tag in log lines; it is not validated, so a null URL is logged as "null".
     */
    private String url;
    public ErrorObserver(String url) {
        this.url = url;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {


    }

    @Override
    public void onError(Throwable e) {

        // ApiException errors, whether top-level or as the cause, are logged by message only when
        // a cause exists. Any other error is logged with its full throwable, using the cause in
        // preference to the wrapper.
        Throwable localThrowable = e.getCause();
        if(e instanceof ApiException || localThrowable instanceof ApiException){
            // With no cause, e itself must be the ApiException, so it is logged as an error with
            // e.
            if (localThrowable == null) {
                Logger.error(e, " error -> url : " + url);
            } else {
                Logger.log(localThrowable.getMessage() + "  error -> url : " + url, new Object[0]);
            }
        }else {
            if (localThrowable == null) {
                Logger.error(e, " error -> url : " + url);
            } else {
                Logger.error(localThrowable, "error -> url : " + url);
            }

        }


    }

    @Override
    public void onComplete() {

    }


}
