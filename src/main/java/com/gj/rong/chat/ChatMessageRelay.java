package com.gj.rong.chat;

import io.reactivex.e.e;
import io.reactivex.z;

public class ChatMessageRelay {

    private static final ChatMessageRelay instance = new ChatMessageRelay();

    private e<ChatMessageEvent> subject = e.T();

    public static ChatMessageRelay getInstance(){
        return instance;
    }

    /**
     * On error, the subject is swapped for a fresh one and observation resumes on it. Later posts
     * then go to the new subject.
     */
    public z<ChatMessageEvent> observe(){
        return subject.w(error -> {
            subject = e.T();
            return subject;
        }).R();
    }

    /**
     * Delivers to whichever subject is current.
     */
    public void post(ChatMessageEvent event){
        subject.onNext(event);
    }

}
