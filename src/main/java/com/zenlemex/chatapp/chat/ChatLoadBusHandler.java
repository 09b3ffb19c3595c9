package com.zenlemex.chatapp.chat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Say-hi results (GreetObserverModel, posted by PickupHttpHelper on ChatEventBus) for views
 * outside the friends list.
 */
public final class ChatLoadBusHandler {

    private static final ChatLoadBusHandler INSTANCE = new ChatLoadBusHandler();

    public static ChatLoadBusHandler getInstance() {
        return INSTANCE;
    }

    public Observable<GreetObserverModel> getGreetObservable() {
        // Results arrive on the main thread whatever thread posted them. Each call builds a new
        // stream.
        return ChatEventBus.getInstance().toObservable(GreetObserverModel.class).observeOn(AndroidSchedulers.mainThread());
    }
}
