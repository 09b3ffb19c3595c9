package com.calridex.audiochat.onevone.contract

/** The running call screen and its presenter. */
interface CallingContract {
    interface View {
        fun updateTime(time: String?)
    }

    interface Presenter {
        /** Starts counting the call time from startTime (ms). */
        fun start(startTime: Long)
        /**
         * Called when the view goes away, so the view gets no updateTime after it.
         */
        fun stop()
    }
}
