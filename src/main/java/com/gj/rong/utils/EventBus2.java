package com.gj.rong.utils;

import com.gj.rong.bean.ClickMessage;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The bus for clicks inside chat content (links, avatars, images, jump buttons). Subscribers get
 * what is posted after they subscribe.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    /**
     * toSerialized lets post be called from several threads without interleaving onNext calls.
     * PublishSubject replays nothing to late subscribers.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Everything posted. */
    public Observable<Object> toObservable() {
        return bus;
    }

    /** The ClickMessages posted. */
    public Observable<ClickMessage> toClickObservable() {
        // ofType drops every posted object that is not a ClickMessage.
        return bus.ofType(ClickMessage.class);
    }
}
