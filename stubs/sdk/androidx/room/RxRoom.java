// Stands in for androidx.room:room-rxjava2's androidx.room.RxRoom (the registry serves room-rxjava2
// only at 2.8.4, which does not fit Room 2.3.0): the helper that room-compiler's generated DAO code
// calls for RxJava2 Single return types. Its presence also lets room-compiler accept Rx returns.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /**
     * Runs the query when subscribed; an EmptyResultSetException (no row for a non-list result) is
     * delivered as the Single's error.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
