package com.zenlemex.chatapp.chat;

import io.reactivex.Observable;

/** Say-hi results for the profile screen: the same stream as ChatLoadBusHandler's. */
public final class GreetManager {

    private static final GreetManager INSTANCE = new GreetManager();

    public static GreetManager getInstance() {
        return INSTANCE;
    }

    public Observable<Object> getObservable() {
        // The cast only widens the type; the items are still GreetObserverModel.
        return ChatLoadBusHandler.getInstance().getGreetObservable().cast(Object.class);
    }
}
