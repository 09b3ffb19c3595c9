package tv.zenlemex.core.network.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 用于 onErrorResumeNext：请求的错误统一成 NetworkException，原来的错误（如 ApiException）为其 cause
 */
public class NetworkErrorHandler<T> implements Function<Throwable, ObservableSource<? extends T>> {

    @Override
    public ObservableSource<? extends T> apply(Throwable throwable) {
        // Errors that are already wrapped pass through unchanged, so chained handlers never put
        // one NetworkException inside another.
        if (throwable instanceof NetworkException) {
            return Observable.error(throwable);
        }
        return Observable.error(new NetworkException(throwable));
    }
}
