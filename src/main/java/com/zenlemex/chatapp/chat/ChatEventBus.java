package com.zenlemex.chatapp.chat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * In-process bus for chat results (say-hi outcomes): post from anywhere, observe by type.
 */
public final class ChatEventBus {

    private static final ChatEventBus INSTANCE = new ChatEventBus();
    /**
     * The subject is serialized so posts from several threads are delivered one at a time. It
     * replays nothing, so late observers miss earlier events.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static ChatEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return subject.ofType(type);
    }
}
