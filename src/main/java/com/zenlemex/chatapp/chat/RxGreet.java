package com.zenlemex.chatapp.chat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Greetings sent from elsewhere (a chat, a profile): the lists mark those users as said hi to.
 */
public final class RxGreet {

    private static final RxGreet INSTANCE = new RxGreet();
    /**
     * The subject is serialized so concurrent posts go out one at a time. There is no replay, so
     * only current subscribers see a message.
     */
    private final Subject<GreetMessage> subject = PublishSubject.<GreetMessage>create().toSerialized();

    public static RxGreet getInstance() {
        return INSTANCE;
    }

    public void post(GreetMessage message) {
        subject.onNext(message);
    }

    public Observable<GreetMessage> onGreetMessageObservable() {
        return subject;
    }

    /** The users greeted and the message that greeted them. */
    public static class GreetMessage {
        /**
         * The array is shared, not copied, so changing it changes what subscribers see.
         */
        public final String[] ids;
        private final Object message;

        public GreetMessage(String[] ids, Object message) {
            this.ids = ids;
            this.message = message;
        }

        public Object getMessage() {
            return message;
        }
    }
}
