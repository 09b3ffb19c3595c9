package com.zenlemex.chatpay.common.pay

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Where payment results are told. */
object PayManager {
    object Events {
        /**
         * A PublishSubject replays nothing. A watcher sees only results posted after it
         * subscribed, on the thread that posted them.
         */
        internal val subject: PublishSubject<PayResult> = PublishSubject.create()

        @JvmStatic
        fun observable(): Observable<PayResult> = subject
    }
}

/** Tells the payment watchers a result. */
object PayEventBus {
    @JvmStatic
    fun post(result: PayResult) = PayManager.Events.subject.onNext(result)
}
