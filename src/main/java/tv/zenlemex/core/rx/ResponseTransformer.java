package tv.zenlemex.core.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Hands an api result to the main thread (errors pass through as the api client made them).
 */
public class ResponseTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Only observeOn is applied; the caller or upstream chooses the thread the call runs on.
        return upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
