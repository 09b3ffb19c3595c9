/*
 * Fans ChatMessageEvent objects, such as those ChatHttpHelper posts after each private send, out
 * to every current subscriber, with no replay and one subject shared across the process.
 */
package com.gj.rong.chat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ChatMessageRelay {

    private static final ChatMessageRelay instance = new ChatMessageRelay();

    private PublishSubject<ChatMessageEvent> subject = PublishSubject.create();

    public static ChatMessageRelay getInstance(){
        return instance;
    }

    public Observable<ChatMessageEvent> observe(){
        final PublishSubject<ChatMessageEvent> current = subject;
        // If the subject errors, the first chain to notice swaps in a fresh subject, and the
        // identity check stops a second swap; every chain then resumes on the new one. share gives
        // subscribers of one returned Observable a single upstream subscription.
        return current.onErrorResumeNext(error -> {
            if (subject == current) {
                subject = PublishSubject.create();
            }
            return subject;
        }).share();
    }

    public void post(ChatMessageEvent event){
        // Events posted while nobody subscribes are dropped, since a PublishSubject keeps nothing.
        subject.onNext(event);
    }

}
